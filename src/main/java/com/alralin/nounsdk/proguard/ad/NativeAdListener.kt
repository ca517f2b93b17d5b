/*
 * Receives a native express ad's rendered view with its size, and its close.
 */
package com.alralin.nounsdk.proguard.ad

import android.view.View

/**
 *  信息流广告渲染完成和关闭的回调
 */
interface NativeAdListener {
    fun onRendered( view: View, width: Float, height: Float)

    fun onClosed()
}
