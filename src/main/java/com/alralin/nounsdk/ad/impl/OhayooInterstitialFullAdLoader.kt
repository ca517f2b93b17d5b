/*
 * Loads, holds and shows one interstitial full-screen ad from the mediation service for a code
 * position. Callers' load callbacks collect in loadCallbacks. A valid held ad answers them at
 * once. A load already in flight only adds to the queue. Otherwise a new request starts, and when
 * the service reports an ad, a null ad or an error, every queued callback is answered and the
 * queue is cleared. show needs an Activity and a valid held ad; it routes the ad's interaction
 * events to the caller's show callback, starts the ad, then calls clear.
 */
package com.alralin.nounsdk.ad.impl

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.util.Log
import com.alralin.nounsdk.ad.base.AdConstants
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.IInterstitialFullAd
import com.alralin.nounsdk.ad.base.impl.InterstitialFullAd
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdLoadCallback
import com.alralin.nounsdk.ad.base.interstitial.IInterstitialFullAdShowCallback
import com.alralin.nounsdk.ad.base.interstitial.RedInterstitialFullAd
import com.alralin.nounsdk.ad.impl.utils.ContextUtils
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class OhayooInterstitialFullAdLoader(rit: String) : RedInterstitialFullAd(rit) {

    companion object {
        const val TAG = "OhayooInterAdLoader"
    }

    /**
     * The ad from the latest successful load; the cache event and show both go through it.
     */
    internal var mAd: LGMediationAdInterstitialFullAd? = null
    /**
     * A copy-on-write list lets load add callbacks while a listener event is iterating the list,
     * without a ConcurrentModificationException.
     */
    internal val loadCallbacks = CopyOnWriteArrayList<IInterstitialFullAdLoadCallback>()

    /**
     * This overload only looks up the held ad and never starts a request. It passes true as the
     * last argument, as the asynchronous path does only on a cache hit.
     */
    override fun load(rit: String) : IInterstitialFullAd? {
        return if (mAd != null && isCacheValid) {
            InterstitialFullAd(rit, mAd?.bestEcpm ?: "", null, true)
        } else {
            null
        }
    }

    override fun load(
        rit: String,
        context: Context,
        userData: Map<String, String>?,
        loadCallback: IInterstitialFullAdLoadCallback?
    ) {
        // The callback is queued before any check, so both the cache-hit branch and a later
        // listener event reach it; a null callback is skipped.
        loadCallback?.apply { loadCallbacks.add(this) }

        if (mAd != null && isCacheValid) {
            // mVideoCached tells the caller whether the cache event has already arrived for this
            // ad.
            loadCallbacks.forEach { it.onSuccess(InterstitialFullAd(rit, mAd?.bestEcpm ?: "", null, true), mVideoCached)}
            loadCallbacks.clear()
            return
        } else if (isLoading) {
            return
        }

        clear()

        val adMediationAdSlot = LGMediationAdInterstitialFullAdDTO()
        adMediationAdSlot.context = context
        adMediationAdSlot.codeID = rit;/**代码位id*/

        adMediationAdSlot.videoPlayOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;/**期望视频的播放方向*/
        adMediationAdSlot.isPopDownLoadWindow = true;//下载二次确认弹窗

        // Set before the request, so load calls made before the listener fires take the isLoading
        // branch.
        isLoading = true

        Log.d(TAG, "load start rit $rit")
        mLoadStartTime = SystemClock.elapsedRealtime()
        // The service gets the context only when it is an Activity and null otherwise; the DTO
        // still carries the original context.
        LGAdManager.getMediationAdService().loadInterstitialFullAd(if (context is Activity) context else null, adMediationAdSlot, object : LGMediationAdService.MediationInterstitialFullAdListener {
            override fun onInterstitialFullAdLoad(ad: LGMediationAdInterstitialFullAd?) {
                Log.d(TAG, "load InterstitialFullAdLoad $rit")
                isLoading = false
                mLoadEndTime = SystemClock.elapsedRealtime()
                if (ad != null) {
                    mAd = ad
                    // The expiry is wall-clock time plus 3,600,000 ms, so an ad loaded at time t
                    // expires at t + 3,600,000.
                    expirationTime = System.currentTimeMillis() + 1L * 3600L * 1000L
                    // The last argument is false because the cache event cannot have arrived for a
                    // newly loaded ad.
                    loadCallbacks.forEach { it.onSuccess(InterstitialFullAd(rit, mAd?.bestEcpm ?: "", null, false), false) }
                } else {
                    // A null ad counts as a failure and is reported with the generic unknown code.
                    loadCallbacks.forEach { it.onLoadFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN) }
                }
                // The queue is emptied after either outcome, so each callback fires at most once
                // per request.
                loadCallbacks.clear()
            }

            override fun onInterstitialFullCached(ad: LGMediationAdInterstitialFullAd?) {
                Log.d(TAG, "onInterstitialFullAdCached $rit isReady ${ad?.isReady}")
                // An ad that is not equal to mAd does not mark the video as cached.
                if (ad == mAd) {
                    mVideoCached = true
                    mVideoCachedEndTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onError(code: Int, msg: String?) {
                Log.d(TAG, "load onError rit $rit  code $code msg $msg")
                isLoading = false
                mLoadEndTime = SystemClock.elapsedRealtime()
                loadCallbacks.forEach { it.onLoadFail(code, msg ?: "") }
                loadCallbacks.clear()
            }
        })
    }

    override fun show(
        rit: String,
        context: Context,
        showCallback: IInterstitialFullAdShowCallback?
    ) {
        // Without an Activity the show fails at once, and the held ad stays as it was.
        val act = ContextUtils.getActivity(context)
        if (act == null) {
            showCallback?.onShowFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN)
            return
        }

        if (mAd == null || !isCacheValid) {
            // 没有可用的缓存广告，直接返回
            showCallback?.onShowFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN)
            return
        }

        // takeIf checks validity a second time, and the run branch reports a failure if it no
        // longer holds.
        mAd?.takeIf { isCacheValid }?.apply {
            setInteractionCallback(object : LGMediationAdInterstitialFullAd.InteractionCallback {
                override fun onInterstitialFullShow() {
                    var ecpmInfo: EcpmInfo? = null
                    mAd?.apply {
                        val gmAdEcpmInfo = ecpm
                        Log.d(TAG, "onRewardAdShow gmAdEcpmInfo:$gmAdEcpmInfo")
                        ecpmInfo = try {
                            // optString turns missing keys into empty strings. An empty or
                            // malformed ecpm string gives a null ecpmInfo instead of throwing.
                            if (!gmAdEcpmInfo.isNullOrEmpty()) {
                                val jsonObject = JSONObject(gmAdEcpmInfo)
                                EcpmInfo(
                                    jsonObject.optString("adnName"),
                                    jsonObject.optString("ecpm"),
                                    jsonObject.optString("slotID"),
                                    jsonObject.optString("adRitType")
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            null
                        }
                        val extJO = JSONObject()
                        runCatching {
                            extJO.put("gm_ecpm", ecpmInfo?.ecpm ?: "")
                        }
                        // onShow receives the parsed info, or null when parsing gave nothing.
                        showCallback?.onShow(ecpmInfo, false)
                    }
                }

                override fun onInterstitialFullClick() {
                    Log.d(TAG, "onRewardAdClick")
                    showCallback?.onClick(false)
                }

                override fun onInterstitialFullClosed() {
                    Log.d(TAG, "onRewardAdClose")
                    showCallback?.onClickClose(false)
                }

                override fun onVideoComplete() {
                    Log.w(TAG, "onVideoComplete")
                    showCallback?.onVideoComplete(false)
                }

                override fun onSkippedVideo() {
                    Log.d(TAG, "onRewardAdSkip")
                    showCallback?.onSkip(false)
                }
            })
            // clear runs as soon as the show call returns, not when the close event arrives.
            showInterstitialFullAd(act)
            clear()
        } ?: run {
            showCallback?.onShowFail(AdConstants.ERROR_CODE_UNKNOWN, AdConstants.MSG_UNKNOWN)
            clear()
        }
    }

}
