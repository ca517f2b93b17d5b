package com.alralin.nounsdk.ad.base

/**
 * Failure reports only an Int code, with no message.
 */
interface ISplashAdLoadCallback {

    /**
     * load success
     */
    fun onLoadSuccess(ad: ISplashAd)

    /**
     * load failed
     */
    fun onLoadFail(code: Int)
}
