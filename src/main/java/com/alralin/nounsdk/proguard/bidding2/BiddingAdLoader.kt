/*
 * Bundles the strategies and listeners that a bidding carousel needs and offers two ways in. load
 * passes all seven values to a new CarouselController and starts its carousel. preload instead
 * registers a PreloadLogListener on the bidding strategy, which logs each load result and turns it
 * into a play state on the optional event listener.
 */
package com.alralin.nounsdk.proguard.bidding2

import android.content.Context
import android.util.Log
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.proguard.adevents.AdEventListener
import com.alralin.nounsdk.proguard.adevents.AdJsCallback
import com.alralin.nounsdk.proguard.adevents.AdLoadListener
import com.alralin.nounsdk.proguard.adevents.AdPlayTracker
import com.alralin.nounsdk.proguard.adevents.AdProvider
import com.alralin.nounsdk.proguard.adevents.CarouselAdListener
import com.alralin.nounsdk.proguard.adevents.CarouselController

class BiddingAdLoader(
    val context: Context,
    private val carouselStrategy: AdPlayTracker,
    private val biddingStrategy: AdProvider,
    private val customCloseStrategy: CarouselAdListener,
    private val analyticsListener: AdJsCallback?,
    private val extraParams: Map<String, Any>?,
    private val loadListener: AdEventListener?,
) {
    companion object {
        /**
         * Passes its arguments unchanged, in the same order, to the constructor.
         */
        fun create(
            context: Context,
            carouselStrategy: AdPlayTracker,
            biddingStrategy: AdProvider,
            customCloseStrategy: CarouselAdListener,
            analyticsListener: AdJsCallback?,
            extraParams: Map<String, Any>?,
            loadListener: AdEventListener?
        ): BiddingAdLoader {
            return BiddingAdLoader(
                context,
                carouselStrategy,
                biddingStrategy,
                customCloseStrategy,
                analyticsListener,
                extraParams,
                loadListener
            )
        }
    }

    /**
     * 加载
     */
    fun load() {
        // A new controller is built on each load and this class keeps no reference to it, so
        // repeated calls start separate carousels.
        val controller = CarouselController(
            context,
            carouselStrategy,
            biddingStrategy,
            customCloseStrategy,
            analyticsListener,
            extraParams,
            loadListener
        )
        controller.startCarousel()
    }

    fun preload() {
        // preload only loads the ads into the caches; it does not start a carousel. Its result
        // goes to loadListener as a play state: 200 loaded, 300 failed (as the carousel reports).
        biddingStrategy.setAdLoadListener(PreloadLogListener(loadListener))
    }

    /**
     * Maps load results from the bidding strategy onto loadListener; when loadListener is null,
     * only the log lines remain.
     */
    class PreloadLogListener(private val loadListener: AdEventListener?) : AdLoadListener {
        override fun onAdLoaded(adCount: Int, mAd: IAd) {
            Log.d("BiddingAdLoader", "pre load success adCount = $adCount, load ad  = $mAd")
            loadListener?.notifyAdPlayState(200, null)
        }

        /**
         * Treated as a failure on every call, with no check of whether onAdLoaded ran before it.
         */
        override fun onAdLoadFinished() {
            Log.d("BiddingAdLoader", "pre load failed")
            loadListener?.notifyAdPlayState(300, null)
        }
    }
}
