/*
 * Stores, per guide key, whether a show-once guide has been shown, in the noun_guide store; keys
 * never written read as false.
 */
package com.alralin.nounsdk.proguard.guide

import com.alralin.nounsdk.api.utils.ApiSp

object GuideSp {
    private val sp: ApiSp = ApiSp.getInstance("noun_guide")

    val HOME_KEY = "home"
    val WITHDRAW_KEY = "withdraw"
    val PLAY_KEY = "play"
    val DRAMA_TASK_KEY = "drama_task"

    fun isGuideShown(guideType: String) : Boolean {
        return sp.getBoolean(guideType, false)
    }

    fun setGuideShown(guideType: String, shown : Boolean) {
        sp.put(guideType, shown)
    }
}
