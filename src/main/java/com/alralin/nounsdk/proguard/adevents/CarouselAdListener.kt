package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController

/**
 * For callers that need each carousel ad when it is ready, plus start and end notifications.
 */
interface CarouselAdListener {
    /**
     * 当下一个广告准备好时的回调
     *
     * @param index 广告索引
     * @param closeable 是否已可关闭（已拿到激励）
     * @param controller 轮询控制器
     */
    fun onCarouselAdReady(iad:IAd, index: Int, closeable: Boolean, controller: ICarouselController)
    
    /**
     * 轮询开始
     */
    fun onCarouselStart()
    
    /**
     * 轮询结束
     */
    fun onCarouselEnd()
}
