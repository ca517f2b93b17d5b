package com.alralin.nounsdk.proguard.bidding

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.a
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.b
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.proguard.adevents.AdEndStatus
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker

/**
 * Carousel of adCount ads. The reported play duration is the interstitial reward time, and each
 * added ad gets its own CarouselVideoCallback.
 */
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

    /**
     * A play counts only if the ad completed and its index is below adCount. With adCount 3,
     * indices 0 to 2 qualify and 3 does not.
     */
    override fun endPlay(index: Int, endStatus: AdEndStatus): Boolean {
        return index < getCompleteCount() && endStatus == AdEndStatus.AD_COMPLETE
    }

    inner class CarouselVideoCallback : IAd.IVideoCallback {
        private var timer: b? = null

        override fun onShow(index: Int, controller: ICarouselController) {
            // The previous b is released before a new one is built, so each callback holds at most
            // one, tied to the latest show.
            timer?.f()
            timer = null
            timer = b(
                countdownTime,
                1000,
                CloseTimerCallback(controller, index)
            )
            timer?.a()
        }

        override fun onVerify() {
        }

        override fun onComplete() {
        }

        override fun onClose() {
        }

        private inner class CloseTimerCallback(
            private val controller: ICarouselController,
            private val index: Int
        ) : a {
            override fun a(millisUntilFinished: Long) {}

            /**
             * Closes the carousel entry at the index captured when this show started, not at any
             * later index.
             */
            override fun a() {
                controller.timeToClose(index)
            }
        }
    }
}
