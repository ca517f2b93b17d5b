package com.alralin.nounsdk.ad.base

import android.view.View

/**
 * height -1 means automatic height. Load errors and render errors are reported separately, and msg
 * may be null.
 */
@Suppress("unused")
interface INativeExpressShowCallback {

    /**
     * 渲染成功
     *
     * @param adView 要渲染的view
     * @param width  view宽度
     * @param height view高度(-1自动高度)
     */
    fun onAdRendered(adView: View, width: Float, height: Float)

    /**
     * 渲染失败
     *
     * @param code 错误码
     * @param msg  描述(可返回null)
     */
    fun onAdRenderError(code: Int, msg: String?)

    /**
     * 加载失败
     *
     * @param code 错误码
     * @param msg  描述(可返回null)
     */
    fun onAdLoadError(code: Int, msg: String?)

    /**
     * 关闭
     */
    fun onAdClosed()

    /**
     * 显示
     */
    fun onAdShow()

    /**
     * 点击
     */
    fun onAdClick()
}
