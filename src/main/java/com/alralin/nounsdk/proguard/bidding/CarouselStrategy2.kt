/*
 * Reports a fixed completion target and play duration, and closes a carousel slot once its ad
 * verifies. Each added ad gets its own callback that keeps the controller and slot index from its
 * latest show.
 */
package com.alralin.nounsdk.proguard.bidding

import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.proguard.adevents.AdEndStatus
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker

class CarouselStrategy2(
    private val adCount: Int,
    private val interstitialAdRewardTime: Long
) : AdPlayTracker {

    override fun getCompleteCount(): Int {
        return adCount
    }

    override fun getPlayDuration(): Long {
        return interstitialAdRewardTime
    }

    override fun addAd(ad: IAd) {
        var carouselController: ICarouselController? = null
        var currentCarouselIndex = 0
        ad.addCallback(object : IAd.IVideoCallback {
            override fun onShow(index: Int, controller: ICarouselController) {
                carouselController = controller
                currentCarouselIndex = index
            }

            override fun onVerify() {
                // Before any show the controller is null, so verification does nothing.
                carouselController?.timeToClose(currentCarouselIndex)
            }

            override fun onComplete() {}
            override fun onClose() {}
        })
    }

    override fun endPlay(index: Int, endStatus: AdEndStatus): Boolean {
        // Only AD_COMPLETE plays below the target count qualify; with adCount 3, indexes 0 to 2
        // pass and 3 fails.
        return index < getCompleteCount() && endStatus == AdEndStatus.AD_COMPLETE
    }
}
