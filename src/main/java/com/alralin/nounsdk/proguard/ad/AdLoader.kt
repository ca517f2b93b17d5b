/*
 * Declares how an exciting video ad is loaded: either plainly with an AdCallback, or tied to a
 * task key, business extras and a reward request reported through AdTaskCallback.
 */
package com.alralin.nounsdk.proguard.ad

import android.content.Context

interface AdLoader {
    companion object

    fun loadExcitingVideoAd(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        callback: AdCallback?
    )

    fun loadExcitingVideoAdWithTask(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        adTaskKey: String,
        bizExtra: Map<String, String>?,
        needRequestReward: Boolean,
        taskCallback: AdTaskCallback?
    )
}
