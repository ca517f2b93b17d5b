/*
 * Reports a splash ad load: the ad on success, an error code on failure.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface ISplashAdLoadCallback {

    /**
     * 开屏加载成功
     */
    fun onLoadSuccess(ad: ISplashAd)

    /**
     * 开屏加载失败
     */
    fun onLoadFail(code: Int)

}
