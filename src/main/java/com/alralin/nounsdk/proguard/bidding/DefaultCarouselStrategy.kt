/*
 * Decides how each carousel ad closes and whether the carousel goes on. addAd puts a video
 * callback on reward-video and full-screen ads. Each callback keeps its own ad's controller, index
 * and countdown timer, and closes the ad through controller.timeToClose, either when a timer built
 * from interstitialAdRewardTime finishes or, for reward ads, in onComplete. endPlay then judges
 * each finished play against adCount.
 */
package com.alralin.nounsdk.proguard.bidding

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantCountdownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerCallback
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.proguard.adevents.AdEndStatus
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker

class DefaultCarouselStrategy(private val adCount: Int, private val interstitialAdRewardTime: Long) : AdPlayTracker {
    override fun getCompleteCount(): Int {
        return adCount
    }

    override fun getPlayDuration(): Long {
        return interstitialAdRewardTime
    }

    /**
     * Each call makes its own carouselController, playingAdIndex and playTimer, and only that ad's
     * callback captures them, so ads never share a timer. An ad of another type, or one whose type
     * matches but which is not the matching interface, gets no callback.
     */
    override fun addAd(ad: IAd) {
        //根据不同广告添加逻辑
        var carouselController: ICarouselController? = null
        var playingAdIndex = 0
        var playTimer: PendantCountdownTimer? = null
        //5：激励视频广告
        if (ad.getAdType() == AdConstants.AD_TYPE_REWARD_VIDEO_AD) {
            (ad as? IExcitingVideoAd)?.addCallback(object : IAd.IVideoCallback {
                override fun onShow(index: Int, controller: ICarouselController) {
                    //记录当前广告的轮播控制器与位置
                    carouselController = controller
                    playingAdIndex = index
                    // Any earlier playTimer is cancelled and is dropped before a new one is
                    // made, so a repeated onShow leaves just one in playTimer.
                    playTimer?.cancelTimer()
                    playTimer = null
                    // Reward ads leave playTimer null here, so their onClose finds no timer to
                    // cancel.
                    if ((ad as IExcitingVideoAd).isRewardAd()) {
                        //奖励广告在onComplete时调用timeToClose，此处不需要定时
                        return
                    }
                    //开启定时器
                    playTimer = PendantCountdownTimer(getPlayDuration(), 1000, object : TimerCallback {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            controller.timeToClose(index)
                        }
                    }).also {
                        it.start()
                    }
                }

                override fun onVerify() {
                    //不做处理
                }

                override fun onComplete() {
                    // Non-reward ads return here and close when their timer ends. If onComplete
                    // runs before any onShow, carouselController is still null and nothing closes.
                    if ((ad as IExcitingVideoAd).isRewardAd().not()) {
                        return
                    }
                    //奖励广告播放完成后关闭
                    carouselController?.timeToClose(playingAdIndex)
                }

                override fun onClose() {
                    //关闭定时器
                    playTimer?.cancelTimer()
                    playTimer = null
                }

            })
        //9：插全屏广告
        } else if (ad.getAdType() == AdConstants.AD_TYPE_FULLSCREEN_VIDEO_AD) {
            (ad as? IInterstitialFullAd)?.addCallback(object : IAd.IVideoCallback {
                // Full-screen ads have no reward branch. Every onShow replaces any running timer
                // with a new one, so each showing closes after getPlayDuration().
                override fun onShow(index: Int, controller: ICarouselController) {
                    //关闭定时器
                    playTimer?.cancelTimer()
                    playTimer = null
                    //开启定时器
                    playTimer = PendantCountdownTimer(getPlayDuration(), 1000, object : TimerCallback {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            controller.timeToClose(index)
                        }
                    }).also {
                        it.start()
                    }
                }

                override fun onClose() {
                    //关闭定时器
                    playTimer?.cancelTimer()
                    playTimer = null
                }

                override fun onVerify() {
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * Once playedCount reaches adCount this gives false whatever the status; below that, only
     * AD_COMPLETE gives true. With adCount 3: played 2 with AD_COMPLETE gives true, played 2 with
     * any other status gives false, and played 3 gives false.
     */
    override fun endPlay(playedCount: Int, endStatus: AdEndStatus): Boolean {
        if (playedCount >= getCompleteCount()) {
            return false
        }
        return endStatus == AdEndStatus.AD_COMPLETE
    }

}
