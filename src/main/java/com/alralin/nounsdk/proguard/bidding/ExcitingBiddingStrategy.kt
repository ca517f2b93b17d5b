/*
 * Supplies rewarded video ads from a single slot id, with no comparison against other formats.
 * getAd returns the available ad, and when there is none it starts a load with no listener.
 * setAdLoadListener starts a load and reports one ad on success, or a finished signal on failure.
 * There is no in-progress flag, so every call starts a new load request.
 */
package com.alralin.nounsdk.proguard.bidding

import android.content.Context
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdLoadCallback
import com.alralin.nounsdk.ad.base.reward.RedRewardAd
import com.alralin.nounsdk.proguard.adcache.RewardAdCache
import com.alralin.nounsdk.proguard.adevents.AdLoadListener
import com.alralin.nounsdk.proguard.adevents.AdProvider

class ExcitingBiddingStrategy(
    val context: Context,
    private val excitingAdRit: String
) : AdProvider {
    private val excitingAd: RedRewardAd =
        RewardAdCache.instance.getAd(context, excitingAdRit)

    override fun getAd(): IAd? =
        excitingAd.load(excitingAdRit)
            .also {
                if(null == it) {
                    setAdLoadListener(null)
                }
            }

    override fun setAdLoadListener(listener: AdLoadListener?) {
        excitingAd.load(excitingAdRit, context, emptyMap(),
            object : IRedRewardAdLoadCallback {
                override fun onSuccess(mAd: IExcitingVideoAd, videoCached: Boolean) {
                    // The count is always 1 because only this one format is loaded.
                    listener?.onAdLoaded(1, mAd)
                }

                override fun onLoadFail(code: Int, message: String?) {
                    listener?.onAdLoadFinished()
                }
            })
    }

    override fun toString(): String {
        return "ExcitingBiddingStrategy : excitingAdRit = $excitingAdRit"
    }
}
