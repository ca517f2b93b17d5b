/*
 * Receives a reward video ad's lifecycle events, most of them flagged by isAgainAd to mark a
 * repeated ad. Rewards arrive through onRewardSuccess and failures through onRewardFail, whose
 * sdkErrorCode is -1 when callers omit it.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

interface IRewardVideoAdCallback {
    //加载成功
    fun onLoadSuccess(hitCache: Boolean, videoCached: Boolean)

    //广告展示
    fun onShow()

    //广告关闭
    fun onClose(isAgainAd: Boolean)

    //当广告满足激励条件时调用，展示激励弹窗
    fun onRewardSuccess(extra: JSONObject?, isAgainAd: Boolean)

    //激励视频点击自定义栏
    fun onClickBar(isAgainAd: Boolean)

    //视频播放完成回调
    fun onVideoComplete(isAgainAd: Boolean)

    //广告跳过
    fun onSkip(isAgainAd: Boolean)

    /**
     * 广告激励失败
     *
     * sdkErrorCode:中介sdk错误码，默认为-1
     */
    fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int = -1)
}
