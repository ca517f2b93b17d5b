package com.alralin.nounsdk.proguard.guide

import android.app.Activity

abstract class Guide {

    /**
     * Keys of guides that must have ended, this launch or (a show-once guide) in an earlier one, before
     * this one may show.
     */
    val exclusiveKeys: MutableList<String> = mutableListOf()

    /**
     * Flags that must be marked done through GuideManager.setGuideDone.
     */
    val prerequisiteKeys: MutableList<String> = mutableListOf()

    fun addExclusiveKey(guideKey: String) {
        if (guideKey == this.key) {
            return
        }
        exclusiveKeys.add(guideKey)
    }

    abstract fun show(activity: Activity, endCallback: GuideEndCallback)

    abstract val key: String
    abstract val type: GuideShowType
}
