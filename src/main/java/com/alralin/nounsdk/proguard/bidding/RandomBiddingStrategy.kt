/*
 * Chooses between a rewarded video ad and an interstitial ad, each taken from a shared cache entry
 * keyed by its slot id. A request takes whichever ad is ready, or picks at random when both are,
 * with rate as the percent chance for the rewarded one. When neither is ready, both loads start
 * together; their callbacks share counters and report once to the listener after both have
 * finished, while a loading flag turns away overlapping load requests.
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
import kotlin.random.Random

class RandomBiddingStrategy(
    val context: Context,
    private val excitingAdRit: String,
    private val interstitialAdRit: String,
    private val rate: Int
) : AdProvider {

    /**
     * True from the start of a paired load until both callbacks have answered; while it is set,
     * new load requests end at once.
     */
    private var loading = false
    private val excitingAd: RedRewardAd = RewardAdCache.instance.getAd(context, excitingAdRit)
    private val interstitialAd: RedInterstitialFullAd = InterstitialAdCache.instance.getAd(context, interstitialAdRit)

    override fun getAd(): IAd? {
        val cachedExcitingAd = excitingAd.load(excitingAdRit)
        val cachedInterstitialAd = interstitialAd.load(interstitialAdRit)
        return pickAd(cachedExcitingAd, cachedInterstitialAd)
    }

    override fun setAdLoadListener(adLoadListener: AdLoadListener?) {
        // An overlapping request gets no ad, only a finish signal, and starts no extra loads.
        if (loading) {
            adLoadListener?.onAdLoadFinished()
            return
        }
        loading = true

        // These locals are captured by both callbacks below, so each callback sees the counts and
        // ads set by the other.
        var finishedCount = 0
        var successCount = 0

        var excitingAd: IExcitingVideoAd? = null
        var interstitialAd: IInterstitialFullAd? = null

        this.excitingAd.load(
            excitingAdRit,
            context,
            mapOf<String, String>(),
            object : IRedRewardAdLoadCallback {
                override fun onSuccess(mAd: IExcitingVideoAd, videoCached: Boolean) {
                    excitingAd = mAd
                    finishedCount++
                    successCount++
                    dispatchLoadResult(
                        finishedCount,
                        successCount,
                        excitingAd,
                        interstitialAd,
                        adLoadListener
                    )
                }

                override fun onLoadFail(code: Int, message: String?) {
                    finishedCount++
                    dispatchLoadResult(
                        finishedCount,
                        successCount,
                        excitingAd,
                        interstitialAd,
                        adLoadListener
                    )
                }
            }
        )
        this.interstitialAd.load(
            interstitialAdRit,
            context,
            mapOf<String, String>(),
            object : IInterstitialFullAdLoadCallback {
                override fun onSuccess(mAd: IInterstitialFullAd, videoCached: Boolean) {
                    interstitialAd = mAd
                    finishedCount++
                    successCount++
                    dispatchLoadResult(
                        finishedCount,
                        successCount,
                        excitingAd,
                        interstitialAd,
                        adLoadListener
                    )
                }

                override fun onLoadFail(code: Int, message: String?) {
                    finishedCount++
                    dispatchLoadResult(
                        finishedCount,
                        successCount,
                        excitingAd,
                        interstitialAd,
                        adLoadListener
                    )
                }
            }
        )
    }

    // Reports only after both loads have finished
    private fun dispatchLoadResult(
        finishedCount: Int,
        successCount: Int,
        excitingAd: IAd?,
        interstitialAd: IAd?,
        adLoadListener: AdLoadListener?
    ) {
        // Only the second callback to arrive gets past this check, whichever of the two loads it
        // belongs to.
        if (finishedCount == 2) {
            // Cleared before the listener is told, so the listener may start a new load from
            // inside its callback.
            loading = false
            if (successCount == 0) {
                adLoadListener?.onAdLoadFinished()
            } else {
                // Since at least one load succeeded, pickAd takes the single ad or draws between
                // both.
                val bestAd = pickAd(excitingAd, interstitialAd)
                if (bestAd == null) {
                    adLoadListener?.onAdLoadFinished()
                } else {
                    // successCount is 1 or 2, telling the listener how many of the two loads
                    // succeeded.
                    adLoadListener?.onAdLoaded(
                        successCount,
                        bestAd
                    )
                }
            }
        }
    }

    private fun pickAd(
        cachedExcitingAd: IAd?,
        cachedInterstitialAd: IAd?
    ): IAd? {
        var result: IAd? = null
        // With nothing ready, a background load starts with no listener and null is returned; if a
        // load is already running, that call just ends.
        if (cachedExcitingAd == null && cachedInterstitialAd == null) {
            setAdLoadListener(null)
        } else if (cachedExcitingAd == null || cachedInterstitialAd == null) {
            result = cachedExcitingAd ?: cachedInterstitialAd
        } else {
            // nextInt(100) yields 0 to 99, so rate 30 picks the rewarded ad for draws 0 to 29,
            // about 30 percent of the time; rate 0 or below never picks it and 100 or above always
            // does.
            if (Random.nextInt(100) < rate) {
                Logger.d("CarouselController", "compare random: show excitingAd")
                result = cachedExcitingAd
            } else {
                Logger.d("CarouselController", "compare random: show interstitialAd")
                result = cachedInterstitialAd
            }
        }
        return result
    }

    override fun toString(): String {
        return "RandomBiddingStrategy : excitingAdRit = $excitingAdRit , interstitialAdRit = $interstitialAdRit  , rate = $rate"
    }
}
