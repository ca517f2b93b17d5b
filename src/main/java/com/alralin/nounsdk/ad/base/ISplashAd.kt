/*
 * Splash ad handed over by onLoadSuccess that can be shown, given a listener and destroyed.
 */
package com.alralin.nounsdk.ad.base

import android.app.Activity

interface ISplashAd {

    /**
     * 展示
     */
    fun show(activity: Activity)

    fun destroy()

    fun setListener(callback: ISplashAdShowCallback)
}
