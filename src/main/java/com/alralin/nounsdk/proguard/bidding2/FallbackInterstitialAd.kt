package com.alralin.nounsdk.proguard.bidding2

import android.content.Context
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdLoadCallback
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdShowCallback
import com.alralin.nounsdk.ad.base.interstitial.RedInterstitialFullAd

/**
 * The interstitial of a position that no supported ad SDK serves (or of an empty position): every
 * load and show fails with [AdConstants.ERROR_CODE_NOT_SUPPORT].
 */
class FallbackInterstitialAd(rit: String?) : RedInterstitialFullAd(rit) {

    override fun load(rit: String, context: Context, extraInfo: Map<String, String>?, callback: IInterstitialFullAdLoadCallback?) {
        callback?.onLoadFail(AdConstants.ERROR_CODE_NOT_SUPPORT, AdConstants.MSG_NOT_SUPPORT)
    }

    override fun show(rit: String, context: Context, callback: IInterstitialFullAdShowCallback?) {
        callback?.onShowFail(AdConstants.ERROR_CODE_NOT_SUPPORT, AdConstants.MSG_NOT_SUPPORT)
    }

    override fun load(rit: String): IInterstitialFullAd? = null
}
