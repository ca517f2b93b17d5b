/*
 * Wraps the LGAdManager mediation service's reward-video ad behind the RedRewardAd contract. load
 * queues callers in loadCallbacks and starts at most one request at a time; the listener stores
 * the returned ad in mAd with a one-hour expiry and answers every queued caller once. show needs a
 * prior successful load: it attaches an interaction callback to the still-valid ad, forwards each
 * event both to the per-show callback and to the optional constructor callback, then calls
 * clear(). Loading state and timing fields are shared with the base class.
 */
package com.alralin.nounsdk.ad.impl

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.IExcitingVideoAd
import com.alralin.nounsdk.ad.base.impl.ExcitingVideoAd
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdLoadCallback
import com.alralin.nounsdk.ad.base.reward.IRedRewardAdShowCallback
import com.alralin.nounsdk.ad.base.reward.RedRewardAd
import com.alralin.nounsdk.ad.impl.utils.ContextUtils
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class OhayooRewardAdLoader(rit: String, callback: AbsExcitingAdEventCallback?) :
    RedRewardAd(rit) {

    companion object {
        const val TAG = "OhayooRewardAdLoader"
    }

    /**
     * Holds every caller waiting on the current request; the copy-on-write list lets a listener
     * iterate while another thread adds a callback, and each outcome clears it after answering.
     */
    private val loadCallbacks: CopyOnWriteArrayList<IRedRewardAdLoadCallback> = CopyOnWriteArrayList()
    /**
     * Last ad returned by a successful load; treated as usable only together with isCacheValid().
     */
    private var mAd: LGMediationAdRewardVideoAd? = null

    val callback: AbsExcitingAdEventCallback? = callback

    override fun load(
        rit: String,
        context: Context,
        userData: Map<String, String>?,
        loadCallback: IRedRewardAdLoadCallback?
    ) {
        // Queued before any branch, so a caller arriving mid-load is answered later by the
        // in-flight request's listener.
        loadCallback?.let { loadCallbacks.add(it) }
        // Cache hit: every queued caller, earlier ones included, is answered at once from mAd; the
        // fourth ExcitingVideoAd argument is true here and false on a fresh load.
        if (mAd != null && isCacheValid()) {
            for (cb in loadCallbacks) {
                cb.onSuccess(ExcitingVideoAd(rit, mAd?.getBestEcpm() ?: "", null, true, true, false), mVideoCached)
            }
            loadCallbacks.clear()
            return
        }
        // Returning leaves the new callback queued; no second request is started.
        if (isLoading) {
            Log.d(TAG, "is loading ,waiting for previous load callback")
            return
        }
        // Base-class reset, reached only when no usable cached ad exists and nothing is loading.
        clear()

        val dto = LGMediationAdRewardVideoAdDTO()
        dto.context = context
        dto.codeID = rit
        dto.rewardAmount = 1
        dto.rewardName = ""
        dto.videoPlayOrientation = 1
        dto.isPopDownLoadWindow = true
        // Set before the service call so a load arriving during the request only queues its
        // callback.
        isLoading = true
        Log.d(TAG, "load start rit $rit")
        mLoadStartTime = SystemClock.elapsedRealtime()
        // The as? cast yields null when context is not an Activity; the context itself still
        // travels in the DTO.
        LGAdManager.getMediationAdService().loadRewardAd(context as? Activity, dto, object :
            LGMediationAdService.MediationRewardVideoAdListener {
            override fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd?) {
                Log.d(TAG, "onRewardVideoCached $rit isReady ${ad?.isReady}")
                // The cached flag is set only when this ad is the same object already stored in
                // mAd.
                if (ad == mAd) {
                    mVideoCached = true
                    mVideoCachedEndTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd?) {
                Log.d(TAG, "load onRewardVideoAdLoad $rit")
                isLoading = false
                mLoadEndTime = SystemClock.elapsedRealtime()
                // A null ad is reported with the generic unknown error code.
                if (ad == null) {
                    for (cb in loadCallbacks) {
                        cb.onLoadFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN)
                    }
                } else {
                    mAd = ad
                    // Wall-clock expiry one hour ahead: an ad loaded at 1,000,000 ms gets
                    // expirationTime 4,600,000 ms.
                    expirationTime = System.currentTimeMillis() + 60 * 60 * 1000 // 一小时过期
                    for (cb in loadCallbacks) {
                        // Fresh results always pass false as the cached flag, unlike the cache-hit
                        // path, which passes mVideoCached.
                        cb.onSuccess(ExcitingVideoAd(rit, mAd?.bestEcpm ?: "", null, false, true, false), false)
                    }
                }
                // Emptying the queue keeps a later load from notifying these callers again.
                loadCallbacks.clear()
            }

            override fun onError(code: Int, msg: String?) {
                Log.d(TAG, "load onError rit $rit  code $code msg $msg")
                isLoading = false
                mLoadEndTime = SystemClock.elapsedRealtime()
                for (cb in loadCallbacks) {
                    // A null message is passed on as an empty string.
                    cb.onLoadFail(code, msg ?: "")
                }
                loadCallbacks.clear()
            }
        })

    }

    /**
     * Synchronous variant: wraps a still-valid cached ad without starting a request, otherwise
     * returns null.
     */
    override fun load(rit: String): IExcitingVideoAd? {
        if (mAd != null && isCacheValid()) {
            return ExcitingVideoAd(rit, mAd?.bestEcpm ?: "", null, true, true, false)
        }
        return null
    }

    override fun show(rit: String, context: Context, showCallback: IRedRewardAdShowCallback?) {
        // If no Activity can be resolved, the caller gets an unknown show failure and the method
        // returns before clear() runs.
        val activity = ContextUtils.getActivity(context)
        if (activity == null) {
            showCallback?.onShowFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN, false)
            return
        }
        // An absent or expired ad falls through to the failure branch below.
        val ad = if (mAd != null && isCacheValid()) {
            mAd
        } else {
            null
        }
        if (ad != null) {
            ad.setInteractionCallback(object : LGMediationAdRewardVideoAd.InteractionCallback {

                override fun onRewardedAdShow() {
                    // Reads mAd when the show event arrives rather than the local ad; if mAd is
                    // null by then, onShow is not sent.
                    mAd?.let { gmAd ->
                        val gmAdEcpmInfo = gmAd.ecpm
                        Log.d(TAG, "onRewardAdShow gmAdEcpmInfo:$gmAdEcpmInfo")
                        // The ecpm arrives as a JSON string; null, empty or unparsable input gives
                        // a null EcpmInfo, and missing keys become empty strings through
                        // optString.
                        val gmAdEcpm = if (gmAdEcpmInfo.isNullOrEmpty()) {
                            null
                        } else {
                            try {
                                val jsonObject = JSONObject(gmAdEcpmInfo)
                                EcpmInfo(
                                    jsonObject.optString("adnName"),
                                    jsonObject.optString("ecpm"),
                                    jsonObject.optString("slotID"),
                                    jsonObject.optString("adRitType")
                                )
                            } catch (e: Throwable) {
                                null
                            }
                        }

                        JSONObject().run {
                            try {
                                put("gm_ecpm", gmAdEcpm?.ecpm ?: "")
                            } catch (e: Throwable) {
                                Log.d(TAG, "onRewardAdShow parse gmAdEcpmInfo error")
                            }
                        }
                        showCallback?.onShow(gmAdEcpm, false)
                    }
                }

                override fun onRewardClick() {
                    Log.d(TAG, "onRewardAdClick")
                    // Each interaction event passes false to showCallback and rit to the
                    // constructor callback; both are optional.
                    showCallback?.onClickBar(false)
                    callback?.onAdVideoBarClick(rit)
                }

                override fun onRewardedAdClosed() {
                    Log.d(TAG, "onRewardAdClose")
                    showCallback?.onClickClose(false)
                    callback?.onAdClose(rit)
                }

                override fun onVideoComplete() {
                    Log.w(TAG, "onVideoComplete")
                    showCallback?.onVideoComplete(false)
                    callback?.onVideoComplete(rit)
                }

                override fun onVideoError() {
                    Log.w(TAG, "onVideoError")
                    // A playback error is reported to the per-show callback as a show failure with
                    // the video-error code.
                    showCallback?.onShowFail(AdConstants.ERROR_CODE_VIDEO_ERROR, AdConstants.MSG_VIDEO_ERROR, false)
                    callback?.onVideoError(rit)
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Float,
                    rewardName: String?
                ) {
                    Log.d(
                        TAG,
                        "onRewardVerify rewardVerify = $rewardVerify, "
                                + "rewardAmount = $rewardAmount, "
                                + " rewardName = $rewardName"
                    )
                    // Only a verified reward fires onRewardSuccess, but the constructor callback
                    // hears both outcomes, with the amount truncated toward zero, e.g. 2.7 becomes
                    // 2.
                    if (rewardVerify) {
                        showCallback?.onRewardSuccess(false)
                    }
                    callback?.onRewardVerify(
                        rewardVerify,
                        rewardAmount.toInt(),
                        rewardName,
                        rit
                    )
                }

                override fun onSkippedVideo() {
                    Log.d(TAG, "onRewardAdSkip")
                    showCallback?.onSkip(false)
                    callback?.onSkippedVideo(rit)
                }
            })

            Log.d(TAG, "reward ad start show, isReady ${ad.isReady}")
            ad.showRewardAd(activity)
            // clear() runs as soon as showRewardAd returns, before the interaction events above
            // arrive.
            clear()
        } else {
            // Without a usable ad the caller gets an unknown show failure, and clear() still runs.
            showCallback?.onShowFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN, false)
            clear()
        }
    }
}
