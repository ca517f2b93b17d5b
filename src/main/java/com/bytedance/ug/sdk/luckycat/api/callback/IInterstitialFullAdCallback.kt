/*
 * Receives an interstitial full-screen ad's lifecycle events, from loading with cache flags, or
 * failing with a code and message, through display to close.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

interface IInterstitialFullAdCallback {
    // 加载成功
    fun onLoadSuccess(hitCache: Boolean, videoCached: Boolean)

    // 广告失败
    fun onFail(code: Int, msg: String)

    // 广告展示
    fun onAdShow(extra: JSONObject?)

    // 广告关闭
    fun onAdClose()

    // 点击广告
    fun onClick()

    // 广告跳过
    fun onSkip()
}
