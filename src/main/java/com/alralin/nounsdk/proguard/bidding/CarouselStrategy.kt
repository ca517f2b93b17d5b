/*
 * Tracks a carousel of several ads, reporting a fixed play duration and completion count to the
 * caller and deciding when the ad at an index may end. Each ad passed to addAd gets its own
 * CarouselVideoCallback. On every show, that callback starts a countdown of countdownTime, and
 * when the countdown finishes it asks the controller to close that index. onClose cancels any
 * pending countdown, so an ad the user already closed does not later trigger timeToClose.
 */
package com.alralin.nounsdk.proguard.bidding

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantCountdownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerCallback
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.proguard.adevents.AdEndStatus
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker

class CarouselStrategy(
    private val adCount: Int,
    private val interstitialAdRewardTime: Long,
    val countdownTime: Long
) :
    AdPlayTracker {
    override fun getPlayDuration(): Long {
        return interstitialAdRewardTime
    }

    override fun getCompleteCount(): Int {
        return adCount
    }

    override fun addAd(ad: IAd) {
        ad.addCallback(CarouselVideoCallback())
    }

    override fun endPlay(index: Int, endStatus: AdEndStatus): Boolean {
        // Play may end only for a completed ad inside the count; with adCount 3, index 2 with
        // AD_COMPLETE gives true, and index 3 gives false.
        return index < getCompleteCount() && endStatus == AdEndStatus.AD_COMPLETE
    }

    inner class CarouselVideoCallback : IAd.IVideoCallback {
        private var timer: PendantCountdownTimer? = null

        override fun onShow(index: Int, controller: ICarouselController) {
            // The previous timer is released before a new one is built, so each callback holds at most
            // one, tied to the latest show.
            timer?.cancelTimer()
            timer = null
            // The tick interval is 1000; onTick does nothing, so only the end of the countdown
            // matters.
            timer = PendantCountdownTimer(
                countdownTime,
                1000,
                CloseTimerCallback(controller, index)
            )
            timer?.start()
        }

        override fun onVerify() {
        }

        override fun onComplete() {
        }

        override fun onClose() {
            timer?.cancelTimer()
            timer = null
        }

        private inner class CloseTimerCallback(
            private val controller: ICarouselController,
            private val index: Int
        ) : TimerCallback {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                controller.timeToClose(index)
            }
        }
    }
}
