/*
 * Lets a callback end the carousel ad at a given index.
 */
package com.alralin.nounsdk.ad.base

interface ICarouselController {

    /**
     * time close
     */
    fun timeToClose(index: Int)

    /**
     * 进入下一个广告
     */
    fun customClose(index: Int)
}
