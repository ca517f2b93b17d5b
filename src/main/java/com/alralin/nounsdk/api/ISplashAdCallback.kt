package com.alralin.nounsdk.api

/**
 * The host's callback of the cold-launch splash ad (SplashAdManager.loadColdLaunchAd).
 */
interface ISplashAdCallback {
    fun onShow()

    fun onClick()

    /**
     * @param closeType 1 skipped, 2 played to the end, 3 clicked through, 4 other
     */
    fun onClose(closeType: Int)
}
