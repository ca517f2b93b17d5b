package com.alralin.nounsdk.proguard.bidding2

import android.content.Context
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdLoadCallback
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdShowCallback
import com.alralin.nounsdk.ad.base.reward.RedRewardAd

/**
 * The reward ad of a position that no supported ad SDK serves (or of an empty position): every load
 * and show fails with [AdConstants.ERROR_CODE_NOT_SUPPORT], so the caller ends instead of waiting.
 */
class FallbackRewardAd(rit: String?) : RedRewardAd(rit) {

    override fun load(rit: String, context: Context, extraInfo: Map<String, String>?, callback: IRedRewardAdLoadCallback?) {
        callback?.onLoadFail(AdConstants.ERROR_CODE_NOT_SUPPORT, AdConstants.MSG_NOT_SUPPORT)
    }

    override fun show(rit: String, context: Context, callback: IRedRewardAdShowCallback?) {
        callback?.onShowFail(AdConstants.ERROR_CODE_NOT_SUPPORT, AdConstants.MSG_NOT_SUPPORT, false)
    }

    override fun load(rit: String): IExcitingVideoAd? = null
}
