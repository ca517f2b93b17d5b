/*
 * Holds the interstitial full-screen ad error codes, 89000 to 89005 with 89002 not defined. Being
 * compile-time constants, they can be used directly in when branches.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

object InterstitialFullAdCode {
    /**
     * 广告加载失败，请重试
     */
    const val ERROR_CODE_LOAD_FAIL = 89000

    /**
     * 视频数据異常，请重试
     */
    const val ERROR_CODE_VIDEO_FAIL = 89001

    /**
     * 重复点击
     */
    const val ERROR_DOUBLE_CLICK = 89003

    /**
     * 广告加载失败，context异常
     */
    const val ERROR_CODE_CONTEXT = 89004

    /**
     * 未知错误
     */
    const val ERROR_UNKNOWN = 89005
}
