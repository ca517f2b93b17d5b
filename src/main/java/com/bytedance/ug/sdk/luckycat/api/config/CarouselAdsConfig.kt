/*
 * Configures carousel ads with a default for every field, so an empty constructor yields an
 * enabled carousel with totalPlayTimes 3.
 */
package com.bytedance.ug.sdk.luckycat.api.config

data class CarouselAdsConfig(
    val list: List<String> = listOf(),
    val isCarouselAdsEnable: Boolean = true, // 中插广告开关
    val totalPlayTimes: Int = 3,
    val playStyle: Int = PLAY_STYLE_ON_VIDEO_COMPLETE,
    val playTime: Long = 5000,
    val isFirstEnable: Boolean = false,  // 中插项是否在最前面
    val adId: String = "", // 中插广告id
    val excitingAdFeedback: IExcitingAdFeedback? = null
) {

    /**
     * playStyle takes one of these values and defaults to PLAY_STYLE_ON_VIDEO_COMPLETE;
     * PLAY_STYLE_NORMAL is -1, below the others.
     */
    companion object {
        const val PLAY_STYLE_NORMAL = -1
        const val PLAY_STYLE_ON_VIDEO_COMPLETE = 0
        const val PLAY_STYLE_BY_TIME = 1
        const val PLAY_STYLE_ON_REWARD_VERIFIED = 2
    }
}
