/*
 * Holds a rewarded-video ad's slot id, eCPM data and cache, reward and again flags. It remembers
 * the activity on top when built, which close finishes, and gathers callbacks into one list.
 */
package com.alralin.nounsdk.ad.base.impl

import android.app.Activity
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.utils.ActivityStackUtils

/**
 * 激励视频广告
 *
 * @property rit 广告代码位id
 */
class ExcitingVideoAd(
    override val rit: String,
    override val bestEcpm: String,
    private val ecpm: EcpmInfo?,
    override val hitCache: Boolean,
    private val isRewardAd: Boolean,
    private val isAgainAd: Boolean
) : IExcitingVideoAd {

    /**
     * Read once at construction, so close finishes this activity even if another one is on top
     * later.
     */
    override val activity: Activity? = ActivityStackUtils.getTopActivity()

    override fun getAdType(): Int = AdConstants.AD_TYPE_REWARD_VIDEO_AD

    override fun getEcpm(): EcpmInfo? = ecpm

    override fun isRewardAd(): Boolean = isRewardAd

    override fun isAgainAd(): Boolean = isAgainAd

    override fun addCallback(callback: IAd.IVideoCallback) {
        // There is no duplicate check, so adding one callback twice stores it twice.
        this.callbacks.add(callback)
    }

    override fun close() {
        activity?.finish()
    }

    private val callbacks: MutableList<IAd.IVideoCallback> = mutableListOf()

    /**
     * Returns the live list, so changes made by callers alter what addCallback stored.
     */
    override fun getCallbacks(): MutableList<IAd.IVideoCallback> = callbacks
}
