/*
 * Chooses between a rewarded video ad and an interstitial ad by comparing their ecpm values. getAd
 * reads whatever both cached ads hold and picks one. If neither has an ad, it starts a background
 * load with no listener. setAdLoadListener loads both formats in parallel, and its callbacks count
 * completions in local variables. When the second callback arrives, the listener receives the
 * better ad or a finished signal. The loading field stops a second round from starting while one
 * is still running.
 */
package com.alralin.nounsdk.proguard.bidding

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdLoadCallback
import com.alralin.nounsdk.ad.base.interstitial.RedInterstitialFullAd
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdLoadCallback
import com.alralin.nounsdk.ad.base.reward.RedRewardAd
import com.alralin.nounsdk.proguard.adcache.InterstitialAdCache
import com.alralin.nounsdk.proguard.adcache.RewardAdCache
import com.alralin.nounsdk.proguard.adevents.AdLoadListener
import com.alralin.nounsdk.proguard.adevents.AdProvider

class EcpmBiddingStrategy(
    val context: Context,
    private val excitingAdRit: String,
    private val interstitialAdRit: String,
    private val rate: Float
) : AdProvider {
    /**
     * True from the start of a load round until both of its callbacks have arrived.
     */
    private var loading = false
    private val excitingAd: RedRewardAd =
        RewardAdCache.instance.getAd(context, excitingAdRit)
    private val interstitialAd: RedInterstitialFullAd =
        InterstitialAdCache.instance.getAd(context, interstitialAdRit)

    override fun getAd(): IAd? {
        // The one-argument load returns a value that may be null, and it is treated as the ad
        // already available for that slot.
        val excitingAdOfCache = excitingAd.load(excitingAdRit)
        val interstitialAdOfCache = interstitialAd.load(interstitialAdRit)
        return selectBestAd(excitingAdOfCache, interstitialAdOfCache)
    }

    override fun setAdLoadListener(listener: AdLoadListener?) {
        // A caller that arrives during a running round gets onAdLoadFinished at once, with no ad.
        // The running round keeps reporting to its own listener.
        if(loading) {
            listener?.onAdLoadFinished()
            return
        }
        loading = true
        // These locals are captured by both callbacks, so each round keeps its own counters and
        // results.
        var completeCount = 0
        var successCount  = 0
        var excitingAdOfLoad: IExcitingVideoAd? = null
        var interstitialAdOfLoad: IInterstitialFullAd? = null
        excitingAd.load(excitingAdRit, context, emptyMap(), object : IRedRewardAdLoadCallback {
            override fun onSuccess(mAd: IExcitingVideoAd, videoCached: Boolean) {
                completeCount += 1
                successCount  += 1
                excitingAdOfLoad = mAd
                handleLoadResult(completeCount, successCount,
                    excitingAdOfLoad, interstitialAdOfLoad, listener)
            }

            override fun onLoadFail(code: Int, message: String?) {
                completeCount += 1
                excitingAdOfLoad = null
                handleLoadResult(completeCount, successCount,
                    excitingAdOfLoad, interstitialAdOfLoad, listener)
            }
        })
        interstitialAd.load(interstitialAdRit, context, emptyMap(), object : IInterstitialFullAdLoadCallback {
            override fun onSuccess(mAd: IInterstitialFullAd, videoCached: Boolean) {
                completeCount += 1
                successCount  += 1
                interstitialAdOfLoad = mAd
                handleLoadResult(completeCount, successCount,
                    excitingAdOfLoad, interstitialAdOfLoad, listener)
            }
            override fun onLoadFail(code: Int, message: String?) {
                completeCount += 1
                interstitialAdOfLoad = null
                handleLoadResult(completeCount, successCount,
                    excitingAdOfLoad, interstitialAdOfLoad, listener)
            }
        })

    }

    private fun handleLoadResult(
        completeCount: Int,
        successCount: Int,
        excitingAdOfLoad: IAd?,
        interstitialAdOfLoad: IAd?,
        listener: AdLoadListener?
    ) {
        // Only the second completion acts. For example, the rewarded load succeeds (complete 1,
        // success 1), then the interstitial load fails (complete 2, success 1). The rewarded ad is
        // then selected and reported as onAdLoaded(1, ad).
        if(completeCount == 2) {
            loading = false
            if(successCount == 0) {
                listener?.onAdLoadFinished()
            } else {
                val bestAd = selectBestAd(excitingAdOfLoad, interstitialAdOfLoad)
                // When successCount is above zero, at least one ad is non-null, so this branch is
                // expected to find an ad.
                if(null != bestAd) {
                    listener?.onAdLoaded(successCount, bestAd)
                } else {
                    listener?.onAdLoadFinished()
                }
            }
        }
    }

    private fun selectBestAd(excitingAdOfCache: IAd?, interstitialAdOfCache: IAd?) : IAd? {
        // When no ad is available, a listener-less load round is started. Because of the loading
        // guard, this does nothing if a round is already running.
        if(null == excitingAdOfCache && null == interstitialAdOfCache) {
            setAdLoadListener(null)
            return null
        }
        if(null != excitingAdOfCache && null != interstitialAdOfCache) {
            // When both ads exist, the ecpm comparison decides. When only one exists, that one is
            // returned.
            return if(isHigherEcpm(excitingAdOfCache, interstitialAdOfCache, rate)) excitingAdOfCache else interstitialAdOfCache
        } else {
            return excitingAdOfCache?:interstitialAdOfCache
        }
    }

    private fun isHigherEcpm(excitingAd: IAd, interstitialAd: IAd, rate: Float): Boolean {
        val excitingEcpm = excitingAd.bestEcpm
        val interstitialEcpm = interstitialAd.bestEcpm
        Logger.d("CarouselController", "compareEcpm: ecpm1 = $excitingEcpm, ecpm2 = $interstitialEcpm, rate = $rate")
        // Rate is a percentage applied to the interstitial ecpm. With rewarded "120", interstitial
        // "100" and rate 110, 120 > 110, so the rewarded ad wins; with rate 130 the interstitial
        // wins. A non-numeric value makes toFloat throw NumberFormatException.
        if(excitingEcpm.isNotEmpty() && interstitialEcpm.isNotEmpty()) {
            return excitingAd.bestEcpm.toFloat() > interstitialAd.bestEcpm.toFloat() * rate / 100f
        } else {
            // If either value is empty, the rewarded ad wins only when its own ecpm is present.
            // When both are empty, the interstitial is chosen.
            return excitingEcpm.isNotEmpty()
        }
    }

    override fun toString(): String {
        return "EcpmBiddingStrategy : excitingAdRit = $excitingAdRit" +
                " , interstitialAdRit = $interstitialAdRit " +
                " , rate = $rate"
    }
}
