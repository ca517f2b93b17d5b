package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.IAd

interface AdPlayTracker {
    fun addAd(ad: IAd)
    /**
     * rewardSuccess is an Int here, while AdPlayState.isRewardSuccess is a Boolean.
     */
    fun endPlay(rewardSuccess:Int, endStatus: AdEndStatus):Boolean
    fun getPlayDuration():Long
    fun getCompleteCount():Int
}
