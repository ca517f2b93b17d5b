/*
 * Error codes in the 90041 to 90045 range, each paired by name with a short message string, plus
 * integer ad-type values. Message strings are plain English tags, while the comments beside them
 * describe the meanings.
 */
package com.alralin.nounsdk.ad.base

@Suppress("unused")
object AdConstants {

    /**
     * Error code paired with MSG_LOADING. It shares the 9004x block with the other error codes, so
     * a new code should not reuse any value in that block.
     */
    const val ERROR_CODE_LOADING = 90043

    const val MSG_LOADING = "loading"

    /**
     * code视频播放错误
     */
    const val ERROR_CODE_VIDEO_ERROR = 90041

    /**
     * msg视频播放错误
     */
    const val MSG_VIDEO_ERROR = "onVideoError"

    /**
     * code未知错误
     */
    const val ERROR_CODE_UNKNOWN = 90042

    /**
     * msg未知错误
     */
    const val MSG_UNKNOWN = "unknown"

    /**
     * 丢量
     */
    const val ERROR_CODE_DROP = 90044

    /**
     * msg非CSJ丢量
     */
    const val MSG_DROP_OTHER = "not csj, drop it"

    /**
     * 不支持
     */
    const val ERROR_CODE_NOT_SUPPORT = 90045

    /**
     * msg不支持此类型广告
     */
    const val MSG_NOT_SUPPORT = "not support"


    // ad type related
    /**
     * 未知类型
     */
    const val AD_TYPE_UNKNOWN = 0

    /**
     * 模板渲染
     */
    const val AD_TYPE_EXPRESS_AD = 1

    /**
     * 开屏
     */
    const val AD_TYPE_SPLASH_AD = 2

    /**
     * 激励视频
     */
    const val AD_TYPE_REWARD_VIDEO_AD = 5

    /**
     * 插屏全屏视频
     */
    const val AD_TYPE_FULLSCREEN_VIDEO_AD = 9

    /**
     * 轮播
     */
    const val AD_TYPE_CAROUSEL_ADS = 99

}
