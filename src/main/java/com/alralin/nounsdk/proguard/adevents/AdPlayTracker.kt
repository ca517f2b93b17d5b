package com.alralin.nounsdk.proguard.adevents

import com.alralin.nounsdk.ad.base.IAd

interface AdPlayTracker {
    fun addAd(ad: IAd)
    /**
     * index counts the ads played so far (0 before the first); true lets another ad follow.
     */
    fun endPlay(index:Int, endStatus: AdEndStatus):Boolean
    fun getPlayDuration():Long
    fun getCompleteCount():Int
}
