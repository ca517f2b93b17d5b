// Stand-in for the LuckyCat SDK (outside code): the extra ad config, the carousel feedback and the
// WeChat auth config of its api.config package.
package com.bytedance.ug.sdk.luckycat.api.config

interface IExtraAdConfig {
    fun getCarouselAdsConfig(): CarouselAdsConfig
}

/** Reports a carousel ad round; the answer (whether carousel ads go on) comes through the callback. */
interface IExcitingAdFeedback {
    fun realTimeExcitingAdFeedback(
        duration: Long,
        isRewardSuccess: Boolean,
        lastAdDuration: Long,
        adCnt: Int,
        adType: Int,
        adId: String,
        callback: IFeedbackCallback
    )
}

class WXAuthConfig
