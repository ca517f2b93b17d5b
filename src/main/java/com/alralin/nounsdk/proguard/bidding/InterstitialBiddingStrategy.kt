/*
 * Supplies interstitial ads for one ad slot id from a shared cache entry, and starts a fresh load
 * whenever a request finds nothing ready. Load results reach the caller's AdLoadListener through a
 * small adapter callback that reports one ad on success and a bare finish on failure.
 */
package com.alralin.nounsdk.proguard.bidding

import android.content.Context
import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdLoadCallback
import com.alralin.nounsdk.ad.base.interstitial.RedInterstitialFullAd
import com.alralin.nounsdk.proguard.adcache.InterstitialAdCache
import com.alralin.nounsdk.proguard.adevents.AdLoadListener
import com.alralin.nounsdk.proguard.adevents.AdProvider

class InterstitialBiddingStrategy(val context: Context, private val interstitialAdRit: String) :
    AdProvider {
    private val interstitialAd: RedInterstitialFullAd = InterstitialAdCache.instance.getAd(context, interstitialAdRit)

    override fun getAd(): IAd? {
        // The one-argument load result is handed back as it is; null means no ad is ready.
        val cachedInterstitialAd = interstitialAd.load(interstitialAdRit)

        // Nothing cached: start loading one for the next request
        if (cachedInterstitialAd == null) {
            setAdLoadListener(null)
        }
        return cachedInterstitialAd
    }

    override fun setAdLoadListener(adLoadListener: AdLoadListener?) {
        // Each call starts a new load with no extra parameters; with a null listener the result is
        // not reported to anyone.
        interstitialAd.load(interstitialAdRit, context, mapOf<String, String>(), InterstitialBiddingLoadCallback(adLoadListener))
    }

    override fun toString(): String {
        return "InterstitialBiddingStrategy : interstitialAdRit = $interstitialAdRit"
    }

    class InterstitialBiddingLoadCallback(private val adLoadListener: AdLoadListener?) :
        IInterstitialFullAdLoadCallback {
        override fun onSuccess(mAd: IInterstitialFullAd, videoCached: Boolean) {
            adLoadListener?.onAdLoaded(1, mAd)
        }

        override fun onLoadFail(code: Int, message: String?) {
            adLoadListener?.onAdLoadFinished()
        }

    }
}
