/*
 * Adapts the LGAdManager mediation ad service to the INounAdLoader interface for native express
 * ads and splash ads. For native ads, preLoadNativeExpressAd queues listeners and either answers
 * them from a one-hour cache or starts one load, whose result goes out to every queued listener.
 * renderNativeExpressAd then uses up the cached ad and wires its render, click, show and close
 * events to the show listener. For this reason, native ads must be preloaded before each render.
 * For splash ads, loadSplashAd wraps the loaded ad in OhySplashAd, which turns interaction events
 * into close types; preLoadSplashAd starts a load but reports nothing back.
 */
package com.alralin.nounsdk.ad.impl

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.alralin.nounsdk.ad.base.INativeExpressAdLoadCallback
import com.alralin.nounsdk.ad.base.INativeExpressShowCallback
import com.alralin.nounsdk.ad.base.INounAdLoader
import com.alralin.nounsdk.ad.base.ISplashAd
import com.alralin.nounsdk.ad.base.ISplashAdLoadCallback
import com.alralin.nounsdk.ad.base.ISplashAdShowCallback
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd

class OhayooAdLoader(val context: Context) : INounAdLoader() {
    /**
     * Listeners waiting for the next native load result; every result path notifies all of them
     * and then clears the list.
     */
    private val loadNativeAdCallbacks: MutableList<INativeExpressAdLoadCallback> = ArrayList()
    /**
     * Marks a native load as in flight, so later preload calls only add their listener and return.
     */
    var isLoadingNativeAd = false
    /**
     * Time in wall-clock milliseconds when mNativeAd was loaded; 0 means no fresh load is
     * recorded.
     */
    private var nativeAdLoadTime: Long = 0
    /**
     * Single cached native ad, replaced on each successful load and cleared by
     * renderNativeExpressAd.
     */
    var mNativeAd: LGMediationAdNativeAd? = null

    override fun preLoadNativeExpressAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        isPreload: Boolean,
        listener: INativeExpressAdLoadCallback?,
        activity: Activity?
    ) {
        // The listener is queued before the cache and loading checks, so a call made during an
        // in-flight load is still answered when that load ends.
        listener?.let { loadNativeAdCallbacks.add(it) }
        // On a cache hit every queued listener gets onAdPreLoaded(true), including listeners left
        // from earlier calls, and no new load starts.
        if (mNativeAd != null && this.isNativeAdCacheValid) {

            for (nativeAdLoadCallback in loadNativeAdCallbacks) {
                Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                nativeAdLoadCallback.onAdPreLoaded(true)
            }
            loadNativeAdCallbacks.clear()
            return
        }
        if (isLoadingNativeAd) {
            Log.d(TAG, "preLoadNativeExpressAd: isLoading NativeAd")
            return
        }
        // Cleared before loading, so a stale time never sits beside a newly loaded ad.
        nativeAdLoadTime = 0
        val dto = LGMediationAdNativeAdDTO()
        dto.codeID = rit
        dto.adCount = 1
        dto.context = activity
        // Height is passed as 0, so only the requested width is given to the service.
        dto.expectedImageSize = LGMediationAdBaseConfigAdDTO.ExpectedImageSize(width, 0)
        LGAdManager.getMediationAdService().loadNativeAd(activity, dto, object :
            LGMediationAdService.MediationNativeAdListener {

            override fun onError(code: Int, msg: String) {
                Log.e(TAG, "load native error code: $code message: $msg")
                // On failure the service's code and message go to every waiting listener, and the
                // loading flag is released so the next preload can retry.
                for (nativeAdLoadCallback in loadNativeAdCallbacks) {
                    Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                    nativeAdLoadCallback.onAdPreLoadFail(code, msg)
                }
                loadNativeAdCallbacks.clear()
                isLoadingNativeAd = false
            }

            override fun onNativeAdLoad(ads: List<LGMediationAdNativeAd>) {
                Log.e(TAG, "load native success，size = " + ads.size)
                // An empty list counts as a failure with code -1, and the previously cached ad is
                // left in place.
                if (ads.isNotEmpty()) {
                    nativeAdLoadTime = System.currentTimeMillis()
                    // Only the first ad is kept; the request asks for one ad (adCount is 1).
                    mNativeAd = ads.first()
                    Log.d(TAG, "onNativeAdLoad: hit cache false")
                    for (nativeAdLoadCallback in loadNativeAdCallbacks) {
                        Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                        // false tells listeners the ad came from a fresh load rather than from the
                        // cache.
                        nativeAdLoadCallback.onAdPreLoaded(false)
                    }
                } else {
                    for (nativeAdLoadCallback in loadNativeAdCallbacks) {
                        Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                        nativeAdLoadCallback.onAdPreLoadFail(-1, "Load ad return empty data.")
                    }
                }
                loadNativeAdCallbacks.clear()
                isLoadingNativeAd = false
            }
        })

        // Set after the load is issued; from here on, further preload calls wait for this load's
        // result instead of starting another.
        isLoadingNativeAd = true
    }


    override fun renderNativeExpressAd(activity: Activity, listener: INativeExpressShowCallback?) {


        // If nothing is cached, the listener receives no callback at all.
        if (mNativeAd != null) {
            setAdCallback(activity, mNativeAd!!, listener)
            mNativeAd?.render()


        }
        // The cache is single-use: it is cleared right after rendering starts, so the next preload
        // loads a new ad. The callbacks set above keep their own reference to the rendered ad.
        nativeAdLoadTime = 0
        mNativeAd = null
    }

    /**
     * Age of the cached ad measured against one hour. For example, an ad loaded 30 minutes ago
     * gives 1,800,000 ms, which is below 3,600,000, so it is still valid.
     */
    private val isNativeAdCacheValid: Boolean
        get() {
            val expireTime = System.currentTimeMillis() - nativeAdLoadTime
            Log.d(TAG, "check valid, expire after" + expireTime + "ms")
            return expireTime < 60 * 60 * 1000
        }

    private fun setAdCallback(
        context: Activity,
        ad: LGMediationAdNativeAd,
        listener: INativeExpressShowCallback?
    ) {
        ad.setNativeCallback(object : LGMediationAdNativeAd.NativeCallback{
            /**
             * 广告渲染失败
             */
            override fun onRenderFail(
                adView: View?,
                msg: String?,
                code: Int
            ) {
                listener?.onAdRenderError(code, "Ad view render failed. ${msg ?: ""}")
                Log.e(TAG, "onRenderFail: $code ${msg ?: ""}")

            }

            override fun onRenderSuccess(width: Float, height: Float) {
                // A new FrameLayout is made for each successful render, filled by showNativeAd and
                // handed to the listener together with the rendered size.
                val view = FrameLayout(context)
                ad.showNativeAd(view);
                listener?.onAdRendered(view, width, height)
                Log.d(TAG, "onRenderSuccess")

            }

            /**
             * 广告被点击
             */
            override fun onAdClicked() {
                Log.d(TAG, "onAdClicked")
                listener?.onAdClick()
            }

            /**
             * 广告展示
             */
            override fun onAdShow() {
                Log.d(TAG, "onAdShow")
                listener?.onAdShow()
            }
        })
        ad.setDislikeCallback(context, object: LGMediationAdNativeAd.DislikeCallback{
            /**
             * 广告被关闭后，销毁缓存的广告并通知监听者
             * @param position 用户关闭广告的位置
             * @param message 用户选择不喜欢原因
             */
            override fun onClose(position: Int, message: String?, enforce: Boolean) {
                // Closing destroys the ad that was shown (the field may hold a newer preloaded
                // one by now), then notifies the listener.
                Log.e(TAG, "onClose 位置：" + position + "关闭原因： " + message)
                ad.destroy()
                listener?.onAdClosed()
            }
        })

    }

    override fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String,String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        val config = LGMediationAdSplashAdDTO()
        config.context = context
        config.codeID = rit
        // Unlike the native request, the splash request passes both width and height.
        config.expectedImageSize = LGMediationAdBaseConfigAdDTO.ExpectedImageSize(width, height)
        config.isPopDownLoadWindow = true
        config.preLoad = true
        // The Long timeout is narrowed to Int for the service config.
        config.timeOut = timeout.toInt()

        LGAdManager.getMediationAdService().loadSplashAd(
            context, config,
            object : LGMediationAdService.MediationSplashAdListener {
                override fun onError(code: Int, msg: String?) {
                    // Only the error code reaches the callback; the message is dropped.
                    callback.onLoadFail(code)
                }

                override fun onSplashAdLoad(ad: LGMediationAdSplashAd) {
                    Log.d(TAG, "onSplashAdLoad")
                    // Success is reported as soon as the ad loads; render success is only logged.
                    callback.onLoadSuccess(OhySplashAd(ad))
                }

                override fun onSplashRenderSuccess(ad: LGMediationAdSplashAd) {
                    Log.d(TAG, "onSplashRenderSuccess")
                }
            },
        )
    }


    override fun preLoadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String,String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        val config = LGMediationAdSplashAdDTO()
        config.context = context
        config.codeID = rit
        config.expectedImageSize = LGMediationAdBaseConfigAdDTO.ExpectedImageSize(width, height)
        config.isPopDownLoadWindow = true
        config.preLoad = true
        config.timeOut = timeout.toInt()
        // Same config as loadSplashAd plus userPreLoad; the listener ignores every result, and
        // this class keeps no reference to the loaded ad.
        config.userPreLoad = true
        LGAdManager.getMediationAdService().loadSplashAd(context, config, object :
            LGMediationAdService.MediationSplashAdListener {
            override fun onError(code: Int, msg: String?) {
            }

            override fun onSplashAdLoad(ad: LGMediationAdSplashAd) {
            }

            override fun onSplashRenderSuccess(ad: LGMediationAdSplashAd) {
            }

        })
    }

    /**
     * Wraps one loaded splash ad; show and destroy pass straight through to it.
     */
    class OhySplashAd(val ad: LGMediationAdSplashAd) : ISplashAd {
        override fun show(activity: Activity) {
            ad.showSplashAd(activity)
        }

        override fun destroy() {
            ad.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            ad.setInteractionCallback(object : LGMediationAdSplashAd.InteractionCallback {

                // These flags belong to this callback object, so each setListener call starts with
                // both flags false.
                var clicked = false
                var skiped = false
                override fun onAdShow() {
                    callback.onShow()
                }

                override fun onAdClicked() {
                    callback.onClick()
                    clicked = true
                }

                override fun onAdSkip() {
                    skiped = true
                }

                // Close type priority is skip, then click, then natural end. For example, an ad
                // that is clicked and then skipped reports SKIP.
                override fun onAdDismiss() {
                    if (skiped) {
                        callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                    } else if (clicked) {
                        callback.onClose(ISplashAdShowCallback.CloseType.JUMP)
                    } else {
                        callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                    }
                }
            })
        }
    }

    companion object {
        const val TAG = "OhayooAdLoader"
    }
}
