/*
 * Contract for a shown ad: it exposes ecpm data, a cache-hit flag, a slot and a type, and it keeps
 * video callbacks that addCallback fills and getCallbacks returns. Each callback's onShow receives
 * a carousel controller for acting on the ad at that index.
 */
package com.alralin.nounsdk.ad.base

import android.app.Activity

@Suppress("unused")
interface IAd {

    interface IVideoCallback {

        /**
         * onShow
         *
         * @param index 当前展示位置
         */
        fun onShow(index: Int, controller: ICarouselController)

        /**
         * 校验
         */
        fun onVerify()

        /**
         * 完成
         */
        fun onComplete()

        /**
         * 关闭
         */
        fun onClose()
    }

    /**
     * ecpm
     */
    fun getEcpm(): EcpmInfo?

    /**
     * 是否命中预加载
     */
    val hitCache: Boolean

    /**
     * 最高价
     */
    val bestEcpm: String

    /**
     * 广告位
     */
    val rit: String

    /**
     * 广告类型
     */
    fun getAdType(): Int

    /**
     * 关闭
     */
    fun close()

    /**
     * add callback
     */
    fun addCallback(callback: IVideoCallback)

    /**
     * The returned list is mutable, so callers can add or remove listeners through it directly.
     */
    fun getCallbacks(): MutableList<IVideoCallback>

    /**
     * activity
     */
    val activity: Activity?
}
