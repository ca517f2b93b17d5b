/*
 * Holds an interstitial ad's slot id, eCPM data and cache flag, and reports the full-screen video
 * type. It keeps added callbacks and the activity on top at creation, which close finishes.
 */
package com.alralin.nounsdk.ad.base.impl

import android.app.Activity
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.utils.ActivityStackUtils

/**
 * 插屏广告
 *
 * @property rit 广告代码位id
 */
class InterstitialFullAd(
    override val rit: String,
    override val bestEcpm: String,
    private val ecpm: EcpmInfo?,
    override val hitCache: Boolean
) : IInterstitialFullAd {

    override val activity: Activity? = ActivityStackUtils.getTopActivity()

    override fun getAdType(): Int = AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD

    override fun getEcpm(): EcpmInfo? = ecpm

    override fun addCallback(callback: IAd.IVideoCallback) {
        this.callbacks.add(callback)
    }

    override fun close() {
        // Does nothing if no activity was on top when this ad was built.
        activity?.finish()
    }

    private val callbacks: MutableList<IAd.IVideoCallback> = mutableListOf()

    /**
     * This is the same list addCallback appends to, not a copy.
     */
    override fun getCallbacks(): MutableList<IAd.IVideoCallback> = callbacks
}
