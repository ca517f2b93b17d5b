/*
 * Provides the bridge call luckycatShowRewardVideoAd, which starts a reward video ad for the page.
 * It checks for an Activity, a WebView, the data map and a non-empty ad_rit in that order and
 * fails on the first one missing. It then passes them to the config manager's showRewardVideoAd
 * with a RewardVideoCallback bound to the same WebView and data. Ad progress reaches the page
 * later as events from that callback.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException

/**
 * 用于激励视频的展示
 */
class ShowRewardVideoAdMethod: XCoreBridgeMethod() {
    override val name: String
        get() = "luckycatShowRewardVideoAd"

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val data = params.getMap("data")
        val dataJson = data?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        val webview = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview
        if (webview == null) {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // Missing data fails with bridge code 2 and a missing ad_rit with code 3; both carry
        // input_params_empty in extra.
        if (dataJson == null) {
            var extra: MutableMap<String, Any?> = mutableMapOf()
            try {
                extra["error_code"] = 90031
                extra["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", extra)
            return
        }
        // optString returns an empty string when ad_rit is absent, which the empty check then
        // rejects.
        val adRit = dataJson.optString("ad_rit")
        if (TextUtils.isEmpty(adRit)) {
            var extra: MutableMap<String, Any?> = mutableMapOf()
            try {
                extra["error_code"] = 90012
                extra["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 3, "failed", extra)
            return
        }
        LuckyCatConfigManager.getInstance().showRewardVideoAd(activity, adRit, dataJson, "task", RewardVideoCallback(webview, dataJson))
        // Success is reported right after the ad is requested, without waiting for it to show or
        // reward.
        onSuccess(callback, mutableMapOf<String, Any?>(
            "is_new_version" to true,
        ), "success")
        return
    }
}
