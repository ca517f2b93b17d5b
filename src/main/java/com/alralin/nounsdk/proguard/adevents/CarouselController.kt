/*
 * Plays a chain of video ads back to back and reports how the chain went. startCarousel waits for
 * the bidding provider's first loaded ad. After that, each timeToClose, customClose, show failure
 * or user close calls advance, which asks the play tracker whether to go on, takes the next ad
 * from the provider and shows it through the reward or interstitial cache with a show callback
 * bound to that ad's index. The show callbacks feed onAdShown, which closes the previous ad, makes
 * the new one current and records it; the reward is granted once, either on the ad's reward event
 * or when a countdown of the tracker's play duration finishes. adIndex filters out stale
 * callbacks, and ended stops further shows and end reports once the chain has finished.
 */
package com.alralin.nounsdk.proguard.adevents

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.impl.ExcitingVideoAd
import com.alralin.nounsdk.ad.base.impl.InterstitialFullAd
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdShowCallback
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdShowCallback
import com.alralin.nounsdk.proguard.adcache.InterstitialAdCache
import com.alralin.nounsdk.proguard.adcache.RewardAdCache
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantCountdownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerCallback
import org.json.JSONObject

/**
 * carouselStrategy decides whether the chain goes on and supplies the countdown length.
 * biddingStrategy supplies the ads. customCloseStrategy hears of each shown ad, the first reward
 * and the end. analyticsListener gets the start, showing and end events and answers slot checks.
 * adCallback gets the first ad's info, the ecpm and the final play state.
 */
class CarouselController(
    val context: Context,
    val carouselStrategy: AdPlayTracker,
    private val biddingStrategy: AdProvider,
    private val customCloseStrategy: CarouselAdListener,
    private val analyticsListener: AdJsCallback?,
    private val extraParams: Map<String, Any?>?,
    val adCallback: AdEventListener?
) : ICarouselController {



    /**
     * Once startCarousel sets this, any later startCarousel call only logs and returns.
     */
    private var loading = false
    /**
     * One-based index of the ad now showing, or 0 before the first. advance ignores any call whose
     * index differs, so late events from an ad that was already replaced do nothing.
     */
    private var adIndex = 0
    /**
     * Makes notifyAdInfo fire for the first shown ad only.
     */
    private var callbackShown = false
    /**
     * Once true, onAdShown returns at once and advance neither shows another ad nor reports the
     * end again.
     */
    private var ended = false

    /**
     * Flipped by the first verification only; it keeps onCarouselStart and notifyEcpm to a single
     * call per carousel.
     */
    private var rewardSuccess = false
    private var startTime = 0L

    /**
     * One entry per shown ad; only the last is read, to measure how long the current ad has been
     * up.
     */
    private val showTimestamps = mutableListOf<Long>()
    private var currentAd: IAd? = null

    /**
     * Countdown of the current ad, which is cancelled when the next ad is shown or the chain ends.
     */
    private var countdownTimer: PendantCountdownTimer? = null
    private val adRecords = mutableListOf<AdInfo>()
    /**
     * Tells the end event whether the chain stopped because no further ad could be had.
     */
    private var nextLoadFailed = false

    fun isRewardSuccess(): Boolean = rewardSuccess
    fun setRewardSuccess(value: Boolean) {
        rewardSuccess = value
    }

    fun setCountdownTimer(timer: PendantCountdownTimer?) {
        countdownTimer = timer
    }

    fun startCarousel() {
        if (loading) {
            Logger.d(
                TAG, "ad is loading"
            )
            return
        }

        Logger.d(
            TAG, "ad start, total ad count = ${carouselStrategy.getCompleteCount()} , bidding = $biddingStrategy"
        )


        // Baseline for the duration values in the end event and the final play state.
        startTime = System.currentTimeMillis()
        analyticsListener?.let { listener ->
            val params = JSONObject()
            extraParams?.forEach { (key, value) ->
                params.put(key, value)
            }
            listener.dispatch("carousel_ads_start", params)
        }

        loading = true
        // Index 0 matches the initial adIndex and selects the first-ad branch of advance.
        advance(context, 0, AdEndStatus.AD_COMPLETE)
    }

    private fun advance(context: Context, index: Int, endStatus: AdEndStatus) {
        // Example: adIndex is 2 and a close arrives from the first ad's callback with index 1, so
        // nothing happens.
        if (index != adIndex) return
        if (index == 0) {
            // The first ad arrives asynchronously. onAdShown clears this listener, so after the
            // first show these callbacks no longer drive the chain.
            biddingStrategy.setAdLoadListener(object : AdLoadListener {
                override fun onAdLoaded(adCount: Int, mAd: IAd) {
                    // adIndex is raised before showing, so the show callback's index 1 matches
                    // adIndex when its events come back.
                    if (carouselStrategy.endPlay(index, endStatus)) {
                        adIndex = index + 1
                        showAd(adIndex, context, mAd)
                    } else {
                        nextLoadFailed = true
                        reportEnd(endStatus)
                        adCallback?.notifyAdPlayState(300, null)
                        Logger.d(TAG, "callback on End, load failed")
                    }
                }

                // Loading ended without a delivered ad, so it is handled like a refused first ad:
                // end event plus state 300.
                override fun onAdLoadFinished() {
                    nextLoadFailed = true
                    reportEnd(endStatus)
                    adCallback?.notifyAdPlayState(300, null)
                    Logger.d(TAG, "callback on End, load failed")
                }
            })
        } else {
            val mAd = biddingStrategy.getAd()
            // endPlay runs exactly once here. If mAd is null, this condition calls it and the next
            // one stops at mAd != null. If mAd is present, this condition stops early and the next
            // one calls it.
            if (mAd == null && carouselStrategy.endPlay(index, endStatus)) {
                nextLoadFailed = true

            }
            if (mAd != null && carouselStrategy.endPlay(index, endStatus) && !ended) {
                showAd(index + 1, context, mAd)
                adIndex = index + 1
            } else if (endStatus != AdEndStatus.AD_COMPLETE && !ended) {
                ended = true
                // Only a close through customClose shuts the current ad here. On a user close or
                // show failure, that ad has already closed or never appeared.
                if (endStatus == AdEndStatus.USER_CLOSE_BY_FINISH) {
                    currentAd?.close()
                }
                reportEnd(endStatus)
                adCallback?.notifyAdPlayState(200, buildReport(endStatus))
                Logger.d(TAG, "callback on End, success, state = ${buildReport(endStatus)}")
            }
        }


    }

    private fun showAd(newAdIndex: Int, context: Context, mAd: IAd) {
        Logger.d(
            TAG, "ad process ,index = $newAdIndex, ad type = ${mAd.getAdType()}, rit = ${mAd.rit} "
        )
        // Ads of any other type are not shown.
        if (mAd.getAdType() == AdConstants.AD_TYPE_REWARD_VIDEO_AD) {
            RewardAdCache.instance.getAd(context,mAd.rit).show(mAd.rit, context, RewardShowCallback(newAdIndex, this, context, mAd))
        } else if (mAd.getAdType() == AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD) {
            InterstitialAdCache.instance.getAd(context, mAd.rit)
                .show(mAd.rit, context, InterstitialShowCallback(newAdIndex, this, context, mAd))
        }
    }

    private fun buildReport(endStatus: AdEndStatus): AdPlayState {
        val duration = System.currentTimeMillis() - startTime
        // Zero when no ad has been shown yet.
        val lastAdDuration = if (showTimestamps.isEmpty()) 0L else System.currentTimeMillis() - showTimestamps.last()
        return AdPlayState(
            duration,
            rewardSuccess,
            lastAdDuration,
            if (endStatus == AdEndStatus.AD_LOAD_FAILED) adIndex - 1 else adIndex,
            endStatus,
            adRecords
        )
    }

    private fun onAdShown(ad: IAd) {
        if (ended) return
        // Keeps a late load event from rerunning the first-ad branch after an ad is already on
        // screen.
        biddingStrategy.setAdLoadListener(null)
        showTimestamps.add(System.currentTimeMillis())
        if (!callbackShown) {
            callbackShown = true
            adCallback?.notifyAdInfo(toAdRecord(ad))
            Logger.d(TAG, "callback on show")
        }
        // The previous ad and its countdown are dropped before the new ad becomes current, so only
        // one timer can grant the reward.
        currentAd?.close()
        cancelCountdown()

        currentAd = ad
        carouselStrategy.addAd(ad)
        // Receives this controller so it can later call timeToClose or customClose with the
        // current adIndex.
        customCloseStrategy.onCarouselAdReady(ad, adIndex, rewardSuccess, this)
        adRecords.add(toAdRecord(ad))

        analyticsListener?.let { listener ->
            val params = JSONObject()
            extraParams?.forEach { (key, value) ->
                params.put(key, value)
            }
            params.put("rit", ad.rit)
            // Missing ecpm data is sent as empty strings, as in toAdRecord.
            params.put("slot_id", ad.getEcpm()?.slotId ?: "")
            params.put("ad_index", adIndex)
            params.put("ad_type", getAdTypeCode(ad))
            params.put("adn_name", ad.getEcpm()?.adnName ?: "")
            params.put("hit_cache", if (ad.hitCache) 1 else 0)
            listener.dispatch("carousel_ads_showing", params)
        }
    }

    private fun cancelCountdown() {
        countdownTimer?.cancelTimer()
        countdownTimer = null
    }

    private fun reportEnd(endStatus: AdEndStatus) {
        analyticsListener?.let { listener ->
            val params = JSONObject()
            extraParams?.forEach { (key, value) ->
                params.put(key, value)
            }
            // Uses the same completed-count rule as buildReport.
            params.put("ad_count_complete", if (endStatus == AdEndStatus.AD_LOAD_FAILED) adIndex - 1 else adIndex)
            params.put("duration", System.currentTimeMillis() - startTime)
            params.put("last_ad_duration", if (showTimestamps.isEmpty()) 0L else System.currentTimeMillis() - showTimestamps.last())
            params.put("is_reward_success", isRewardSuccess())
            params.put("next_load_failed", if (nextLoadFailed) 1 else 0)

            listener.dispatch("carousel_ads_end", params)
        }
        // Set after the event is dispatched; from here on, late show or close events are ignored.
        ended = true
        cancelCountdown()
        customCloseStrategy.onCarouselEnd()
    }

    override fun timeToClose(index: Int) {
        Logger.d(TAG, "timeToClose index = $index")
        advance(context, index, AdEndStatus.AD_COMPLETE)
    }

    override fun customClose(index: Int) {
        advance(context, index, AdEndStatus.USER_CLOSE_BY_FINISH)
    }

    fun isSlotAllowed(slotId: String): Boolean {
        // Returns true when there is no listener, and false only when canHandle returns false for
        // the slot.
        return analyticsListener?.canHandle(slotId) != false
    }

    private fun getAdTypeCode(ad: IAd): Int {
        return if (ad.getAdType() == AdConstants.AD_TYPE_REWARD_VIDEO_AD) {
            // A reward-video typed ad that does not report itself as a reward ad is counted as
            // full-screen video.
            if ((ad as IExcitingVideoAd).isRewardAd()) AdConstants.AD_TYPE_REWARD_VIDEO_AD else AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD
        } else if (ad.getAdType() == AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD) {
            AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD
        } else AdConstants.AD_TYPE_UNKNOWN
    }

    private fun toAdRecord(ad: IAd): AdInfo {
        return AdInfo(
            ritId = ad.rit,
            slotId = ad.getEcpm()?.slotId ?: "",
            adType = getAdTypeCode(ad),
            adnType = ad.getEcpm()?.adnName ?: "",
            hitCache = ad.hitCache
        )
    }

    companion object {
        private const val TAG = "CarouselController"
    }

    class RewardShowCallback(
        private val showIndex: Int,
        private val controller: CarouselController,
        private val ctx: Context,
        private val ad: IAd
    ) : IRedRewardAdShowCallback {


        /**
         * Runs when the countdown of a non-reward exciting ad ends, granting the reward by time
         * watched instead of by a reward event.
         */
        class RewardVerifyTimerCallback(
            private val ad: IExcitingVideoAd,
            private val controller: CarouselController
        ) : TimerCallback {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // With no ecpm, the countdown ending grants nothing and calls no callback.
                val ecpmInfo = ad.getEcpm()
                if (ecpmInfo != null) {
                    if (!controller.isRewardSuccess()) {
                        controller.setRewardSuccess(true)
                        controller.customCloseStrategy.onCarouselStart()
                        controller.adCallback?.notifyEcpm(ecpmInfo)
                        Logger.d(TAG, "callback on Verify ecpm = $ecpmInfo")
                    }

                    // onVerify reaches the ad's callbacks on every verification, while the
                    // controller-level notifications above happen only once.
                    for (callback in ad.getCallbacks()) {
                        callback.onVerify()
                    }
                }
            }
        }

        override fun onShowFail(errorCode: Int, errorMsg: String?, isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad show fail,index = $showIndex"
            )
            // Not AD_COMPLETE, so if no next ad can be shown, the chain ends with AD_LOAD_FAILED
            // and reports one ad fewer.
            controller.advance(ctx, showIndex, AdEndStatus.AD_LOAD_FAILED)
        }

        override fun onShow(ecpmInfo: EcpmInfo?, isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad show ,index = $showIndex, ecpminfo = $ecpmInfo"
            )
            // The wrapper carries the slot check result for the shown slot, with an empty slot id
            // when ecpm is missing.
            controller.onAdShown(
                ExcitingVideoAd(ad.rit, "", ecpmInfo, ad.hitCache, controller.isSlotAllowed(ecpmInfo?.slotId ?: "")
                , isAgainAd
                )
            )

            // currentAd is the ad built just above, unless the carousel had already ended and
            // onAdShown returned early; then an earlier ad is current and nothing more is done.
            val adRef =  controller.currentAd as? IExcitingVideoAd
            if (adRef == null || controller.ended) return
            // Ads that are not reward ads get a countdown of the tracker's play duration, ticking
            // each second, that grants the reward when it finishes.
            if (!adRef.isRewardAd()) {
                val timer = PendantCountdownTimer(
                    controller.carouselStrategy.getPlayDuration(), 1000L,
                    RewardVerifyTimerCallback(adRef, controller)
                )
                timer.start()
                controller.setCountdownTimer(timer)
            }

            // Each callback receives the index and controller, which it can use to call
            // timeToClose or customClose.
            for (callback in adRef.getCallbacks()) {
                callback.onShow(showIndex, controller)
            }
        }

        override fun onClickBar(isAgainAd: Boolean) {
            // bar click - no carousel action needed
        }

        override fun onClickClose(isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad click close ,index = $showIndex"
            )
            val adRef = controller.currentAd as? IExcitingVideoAd
            adRef?.let { exAd ->
                for (callback in exAd.getCallbacks()) {
                    callback.onClose()
                }
            }
            // Callbacks hear onClose first; then the chain moves on, or ends with USER_CLOSE when
            // no next ad is played.
            controller.advance(ctx, showIndex, AdEndStatus.USER_CLOSE)
        }

        override fun onVideoComplete(isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad video complete ,index = $showIndex"
            )
            val adRef = controller.currentAd as? IExcitingVideoAd
            adRef?.let { exAd ->
                for (callback in exAd.getCallbacks()) {
                    callback.onComplete()
                }
            }
        }

        override fun onRewardSuccess(isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad reward success ,index = $showIndex"
            )
            // Reads the controller's current ad rather than the ad this callback was built with.
            val adRef = controller.currentAd as? IExcitingVideoAd
            if (adRef != null) {
                val ecpm = adRef.getEcpm()
                if (ecpm != null) {
                    // Same once-only grant as the countdown path, so a reward event after the
                    // timer has fired only repeats onVerify.
                    if (!controller.isRewardSuccess()) {
                        controller.setRewardSuccess(true)
                        controller.customCloseStrategy.onCarouselStart()
                        controller.adCallback?.notifyEcpm(ecpm)
                        Logger.d(TAG, "callback on Verify ecpm = $ecpm")
                    }
                    for (callback in adRef.getCallbacks()) {
                        callback.onVerify()
                    }
                }
            }
        }

        override fun onSkip(isAgainAd: Boolean) {
            // skip - no carousel action needed
        }
    }

    class InterstitialShowCallback(
        private val showIndex: Int,
        private val controller: CarouselController,
        private val ctx: Context,
        private val ad: IAd
    ) : IInterstitialFullAdShowCallback {

        /**
         * Captures no ad; the ad is looked up when the countdown finishes.
         */
        class InterstitialVerifyTimerCallback(
            private val controller: CarouselController
        ) : TimerCallback {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // onAdShown cancels the timer when another ad becomes current, so while it runs,
                // currentAd is normally the ad that started it.
                val adRef = controller.currentAd as? IInterstitialFullAd
                if (adRef != null) {
                    val ecpmInfo = adRef.getEcpm()
                    if (ecpmInfo != null) {
                        if (!controller.isRewardSuccess()) {
                            controller.setRewardSuccess(true)
                            controller.customCloseStrategy.onCarouselStart()
                            controller.adCallback?.notifyEcpm(ecpmInfo)
                            Logger.d(TAG, "callback on Verify ecpm = $ecpmInfo")
                        }
                        for (callback in adRef.getCallbacks()) {
                            callback.onVerify()
                        }
                    }
                }
            }
        }

        override fun onShowFail(errorCode: Int, errorMsg: String?) {
            Logger.d(
                TAG, "ad show fail,index = $showIndex"
            )
            // Handled like a reward ad's failure: the chain moves on, or ends as AD_LOAD_FAILED.
            controller.advance(ctx, showIndex, AdEndStatus.AD_LOAD_FAILED)
        }

        override fun onShow(ecpmInfo: EcpmInfo?, isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad show ,index = $showIndex, ecpminfo = $ecpmInfo"
            )
            // The interstitial wrapper takes no slot check.
            controller.onAdShown(InterstitialFullAd(ad.rit, "", ecpmInfo, ad.hitCache))
            // A show after the carousel has ended starts no timer and reaches no callback.
            if (controller.ended) return

            // Every shown interstitial starts a countdown, because interstitials have no reward
            // event of their own.
            val timer = PendantCountdownTimer(
                controller.carouselStrategy.getPlayDuration(), 1000L,
                InterstitialVerifyTimerCallback(controller)
            )
            timer.start()
            controller.setCountdownTimer(timer)

            val adRef = controller.currentAd as? IInterstitialFullAd
            adRef?.let { interstitialAd ->
                for (callback in interstitialAd.getCallbacks()) {
                    callback.onShow(showIndex, controller)
                }
            }
        }

        override fun onClick(isAgainAd: Boolean) {
            // ad click - no carousel action needed
        }

        override fun onClickClose(isAgainAd: Boolean) {
            Logger.d(
                TAG, "ad click close ,index = $showIndex"
            )
            val adRef = controller.currentAd as? IInterstitialFullAd
            adRef?.let { interstitialAd ->
                for (callback in interstitialAd.getCallbacks()) {
                    callback.onClose()
                }
            }
            // After the callbacks hear onClose, the chain moves on, or ends with USER_CLOSE when
            // no next ad is played.
            controller.advance(ctx, showIndex, AdEndStatus.USER_CLOSE)
        }

        override fun onVideoComplete(isAgainAd: Boolean) {
            // video complete - no carousel action needed
        }

        override fun onSkip(isAgainAd: Boolean) {
            // skip - no carousel action needed
        }
    }
}
