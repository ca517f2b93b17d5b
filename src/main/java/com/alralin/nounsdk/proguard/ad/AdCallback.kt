package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/**
 * Events of one reward video (CommonAdLoader.startExcitingVideoAd, AdLoader.loadExcitingVideoAd);
 * a listener overrides the ones it needs.
 */
open class AdCallback {
    open fun onShow(hasCache: Boolean) {}

    open fun onShow(hasCache: Boolean, ext: JSONObject?) = onShow(hasCache)

    /** The reward condition is met; [ext] carries the ad's eCPM ("gm_ecpm"). */
    open fun onSuccess(hasCache: Boolean, ext: JSONObject?) {}

    /** The ad is over: rewarded or not, and whether it was shown at all. */
    open fun onClose(hasReward: Boolean, ext: JSONObject?, hasShown: Boolean) {}

    /** The play's result in one call (the mock services' form): the close of a shown ad. */
    open fun onResult(hasReward: Boolean, ext: JSONObject?) = onClose(hasReward, ext, true)
}
