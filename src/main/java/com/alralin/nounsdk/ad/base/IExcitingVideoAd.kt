/*
 * Extends IAd with queries for whether a reward was granted and whether the ad already played.
 */
package com.alralin.nounsdk.ad.base

interface IExcitingVideoAd : IAd {

    /**
     * 获取是否获得奖励
     */
    fun isRewardAd(): Boolean

    /**
     * 获取是否已经播放过
     */
    fun isAgainAd(): Boolean
}
