/*
 * Play tracker for a single ad: the completion count is fixed at 1, and no callback is attached to
 * added ads. Play may end only for index 0 when the ad completed.
 */
package com.alralin.nounsdk.proguard.bidding

import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.proguard.adevents.AdEndStatus
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker

class SingleAdStrategy(private val interstitialAdRewardTime: Long) : AdPlayTracker {
    override fun getPlayDuration(): Long = interstitialAdRewardTime

    override fun getCompleteCount() = 1
    override fun addAd(ad: IAd) {}

    override fun endPlay(index: Int, endStatus: AdEndStatus): Boolean {
        return index < getCompleteCount() && endStatus == AdEndStatus.AD_COMPLETE
    }
}
