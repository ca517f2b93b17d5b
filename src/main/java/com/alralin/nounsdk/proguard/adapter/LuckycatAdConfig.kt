/*
 * Bridges the ad-config hooks of the Luckycat SDK to NounAdLoader. Each entry point first resolves
 * a host Activity from the given context through ContextUtils and checks that the ad slot id is
 * non-empty. If a check fails, it logs and, where a callback exists, reports an error at once.
 * Otherwise the request goes to NounAdLoader together with one of the nested listener classes,
 * which turn NounSDK events (ad info, ecpm, play state, native render events) into the matching
 * Luckycat callback calls. Banner and screen requests always fail with code 302, and splash
 * requests do nothing.
 */
package com.alralin.nounsdk.proguard.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.ad.base.EcpmInfo
import com.alralin.nounsdk.ad.base.INativeExpressShowCallback
import com.alralin.nounsdk.proguard.adevents.AdEventListener
import com.alralin.nounsdk.proguard.adevents.AdInfo
import com.alralin.nounsdk.proguard.adevents.AdPlayState
import com.alralin.nounsdk.proguard.carousel.NounAdLoader
import org.json.JSONObject

/**
 * Luckycat SDK 广告 API 适配器
 *
 * 背景：
 * - 本模块对外暴露自己的广告 SDK callback（AdEventListener），而 Luckycat SDK 调用 API 时
 *   使用自己的 callback（IRewardVideoAdCallback / INativeExpressAdCallback 等）
 * - 本类作为桥接层：把 NounSDK 内部 callback 转发为 Luckycat callback，让调用方感知到结果
 *
 * @param mediationEnabled 是否启用聚合，由 [useMediation] 返回
 */
internal class LuckycatAdConfig(
    private val mediationEnabled: Boolean
) : ILuckyCatADConfig {

    companion object {
        private const val TAG = "NounLuckycatAdConfig"
    }

    /**
     * Returns the flag fixed at construction, so the answer never changes for one instance.
     */
    override fun useMediation(): Boolean = mediationEnabled

    /**
     * Loads and plays a rewarded video through NounAdLoader.loadAdGuarded and reports through
     * ExcitingVideoStartCallback, which, unlike the load path, turns a non-200 play state into
     * onRewardFail.
     */
    override fun startExcitingVideoAdV2(
        context: Context?,
        adRit: String?,
        logParams: JSONObject?,
        callback: IRewardVideoAdCallback?
    ) {
        // run is inline, so each return inside it leaves startExcitingVideoAdV2 itself, and
        // nothing after a failed check reaches the loader.
        run {
            // ContextUtils.getActivity may yield no Activity for the given context, and that case
            // is handled the same way as a null context.
            val activity = if (context != null) ContextUtils.getActivity(context) else null
            if (context == null || activity == null) {
                Logger.e(TAG, "context == null")
                // Both guard failures report code 80005, message "context" and 0 as the third
                // argument.
                callback?.onRewardFail(80005, "context", 0)
                return
            }
            // A null or "" slot id stops the request before any loader call.
            if (adRit == null || adRit.isEmpty()) {
                Logger.e(TAG, "rit empty")
                callback?.onRewardFail(80005, "context", 0)
                return
            }
            NounAdLoader.loadAdGuarded(
                activity, adRit,
                ExcitingVideoStartCallback(
                    callback
                )
            )
        }


    }

    /**
     * 加载激励广告
     */
    override fun loadExcitingVideoAd(
        context: Context?,
        adRit: String?,
        callback: IRewardVideoAdCallback?
    ) {
        // Same guards as startExcitingVideoAdV2, with the same early return out of the whole
        // method; only the loader call and the listener differ.
        run {
            val activity = if (context != null) ContextUtils.getActivity(context) else null
            if (context == null || activity == null) {
                Logger.e(TAG, "context == null")
                callback?.onRewardFail(80005, "context", 0)
                return
            }
            if (adRit == null || adRit.isEmpty()) {
                Logger.e(TAG, "rit empty")
                callback?.onRewardFail(80005, "context", 0)
                return
            }
            // Uses NounAdLoader.loadAd with ExcitingVideoLoadCallback, whose play-state handler
            // calls onClose(false) for every code, so on this path a play-state code never reaches
            // onRewardFail.
            NounAdLoader.loadAd(
                activity, adRit,
                ExcitingVideoLoadCallback(callback)
            )
        }


    }

    /**
     * Banner 广告暂不支持，直接回调加载失败
     */
    override fun loadBannerAd(
        activity: Activity?, adRit: String?,
        callback: IBannerAdCallback?
    ) {
        // Fails synchronously without reading activity or adRit; with a null callback nothing
        // happens at all.
        callback?.onLoadFail(302, "")
    }

    override fun startBannerAd(
        activity: Activity?, adRit: String?,
        callback: IBannerAdCallback?
    ) {
        callback?.onLoadFail(302, "")
    }

    /**
     * 插屏广告暂不支持，直接回调失败
     */
    override fun loadScreenAd(
        activity: Activity?, adRit: String?,
        callback: IScreenAdCallback?
    ) {
        callback?.onFail(302, "")
    }

    override fun startScreenAd(
        activity: Activity?, adRit: String?,
        callback: IScreenAdCallback?
    ) {
        callback?.onFail(302, "")
    }

    /**
     * 原生模板广告
     */
    override fun loadNativeExpressAd(
        activity: Activity?, rit: String?, width: Int,
        height: Int
    ) {
        // Preloading takes no callback, so the guards can only log before returning.
        val hostActivity = if (activity != null) ContextUtils.getActivity(activity) else null
        if (activity == null || hostActivity == null) {
            Logger.e(TAG, "context == null")
            return
        }
        if (rit == null || rit.isEmpty()) {
            Logger.e(TAG, "rit empty")
            return
        }
        // Passes the original activity argument and the raw width and height straight to the
        // loader.
        NounAdLoader.preLoadNativeExpressAd(activity, rit, width, height)
    }

    override fun startNativeExpressAd(
        context: Activity?, rit: String?,
        width: Int, height: Int,
        callback: INativeExpressAdCallback?
    ) {
        // Same guards as the rewarded-video paths, but errors go through onAdLoadError(80005,
        // "context") because this callback has no reward method.
        val activity = if (context != null) ContextUtils.getActivity(context) else null
        if (context == null || activity == null) {
            Logger.e(TAG, "context == null")
            callback?.onAdLoadError(80005, "context")
            return
        }
        if (rit == null || rit.isEmpty()) {
            Logger.e(TAG, "rit empty")
            callback?.onAdLoadError(80005, "context")
            return
        }
        // Each event of NativeExpressCallbackAdapter is passed one-to-one to the Luckycat
        // callback.
        NounAdLoader.startNativeExpressAd(
            activity, rit, width, height,
            NativeExpressCallbackAdapter(callback)
        )
    }

    /**
     * 启动屏广告暂未实现
     */
    override fun loadSplashAd(
        context: Activity?, rit: String?, timeout: Long, width: Int,
        height: Int, callback: ISplashAdLoadCallback?
    ) {

    }

    /**
     * Empty body: the callback is never called and no loader is touched.
     */
    override fun preLoadSplashAd(
        context: Activity?,
        rit: String?,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback?
    ) {

    }

    // region adapter helpers

    private class ExcitingVideoLoadCallback(
        private val callback: IRewardVideoAdCallback?
    ) : AdEventListener {
        /**
         * Receiving ad info is treated as the ad having shown, so onShow fires at that point.
         */
        override fun notifyAdInfo(adInfo: AdInfo) {
            callback?.onShow()
        }

        /**
         * Every ecpm notification counts as a reward: the value goes into a JSON object under
         * "gm_ecpm", and onRewardSuccess is called with false as the second argument.
         */
        override fun notifyEcpm(ecpmInfo: EcpmInfo) {
            if (callback != null) {
                val json = JSONObject()
                json.put("gm_ecpm", ecpmInfo.ecpm)
                callback.onRewardSuccess(json, false)
            }
        }

        /**
         * Code and play state are ignored; any play-state event closes the ad through
         * onClose(false).
         */
        override fun notifyAdPlayState(code: Int, adPlayState: AdPlayState?) {
            callback?.onClose(false)
        }
    }

    /**
     * 激励视频回调：播放状态非 200 时按失败回调，否则回调关闭
     */
    private class ExcitingVideoStartCallback(
        private val callback: IRewardVideoAdCallback?
    ) : AdEventListener {
        override fun notifyAdInfo(adInfo: AdInfo) {
            callback?.onShow()
        }

        override fun notifyEcpm(ecpmInfo: EcpmInfo) {
            if (callback != null) {
                val json = JSONObject()
                json.put("gm_ecpm", ecpmInfo.ecpm)
                callback.onRewardSuccess(json, false)
            }
        }

        /**
         * Example: code 200 leads to onClose(false), while any other code, say 500, leads to
         * onRewardFail(500, "广告加载失败") and no onClose.
         */
        override fun notifyAdPlayState(code: Int, adPlayState: AdPlayState?) {
            if (code != 200) {
                callback?.onRewardFail(code, "广告加载失败")
            } else {
                callback?.onClose(false)
            }
        }
    }

    /**
     * NativeExpress 回调适配器：INativeExpressShowCallback → INativeExpressAdCallback（简化：透传）
     */
    private class NativeExpressCallbackAdapter(
        private val callback: INativeExpressAdCallback?
    ) : INativeExpressShowCallback {
        /**
         * Every forward is null-safe, so a null Luckycat callback simply drops the events.
         */
        override fun onAdRendered(adView: View, width: Float, height: Float) {
            callback?.onAdRendered(adView, width, height)
        }

        override fun onAdRenderError(code: Int, msg: String?) {
            callback?.onAdRenderError(code, msg)
        }

        override fun onAdLoadError(code: Int, msg: String?) {
            callback?.onAdLoadError(code, msg)
        }

        override fun onAdClosed() {
            callback?.onAdClosed()
        }

        override fun onAdShow() {
            callback?.onAdShow()
        }

        override fun onAdClick() {
            callback?.onAdClick()
        }
    }

    // endregion
}
