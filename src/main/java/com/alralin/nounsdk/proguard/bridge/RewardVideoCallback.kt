/*
 * Turns reward video ad lifecycle callbacks into rewardAdVideoStatusChange events sent to one
 * WebView. Show, reward success and close events share one shape and differ in result_code, while
 * a failure sends error fields instead. The rewarded flag is reset on show and set on reward
 * success. It decides whether a close also reports a skip, so a page sees show, reward success,
 * close when the reward was earned and show, skip, close when it was not.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class RewardVideoCallback(webView: WebView, jsonObject: JSONObject) : IRewardVideoAdCallback {

    private val webView: WebView = webView

    /**
     * Holds the request data from the page; reward extras are merged into this same object and
     * sent back with the success event.
     */
    private val data: JSONObject = jsonObject

    /**
     * Tells whether the current showing has earned its reward; only onShow clears it.
     */
    private var rewarded: Boolean = false

    override fun onLoadSuccess(hitCache: Boolean, videoCached: Boolean) {
        //no-op
    }

    override fun onShow() {
        try {
            rewarded = false
            val params = JSONObject()
            params.put("is_new_version", true)
            params.put("is_award_again", false)
            params.put("result_code", RewardData.RESULT_CODE_SHOW)
            params.put("hit_cache", true)
            JsBridge.sendEvent("rewardAdVideoStatusChange", params, webView)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
        }
    }

    override fun onClickBar(isAgainReward: Boolean) {
        //no-op
    }

    override fun onClose(isAgainVideo: Boolean) {
        try {
            // A close without an earlier reward success is first reported as a skip, ahead of the
            // close event.
            if (!rewarded) {
                val params = JSONObject()
                params.put("is_new_version", true)
                params.put("is_award_again", false)
                params.put("result_code", RewardData.RESULT_CODE_SKIP)
                params.put("hit_cache", true)
                JsBridge.sendEvent("rewardAdVideoStatusChange", params, webView)
            }
            val closeParams = JSONObject()
            closeParams.put("is_new_version", true)
            closeParams.put("is_award_again", false)
            closeParams.put("result_code", RewardData.RESULT_CODE_CLOSE)
            closeParams.put("hit_cache", true)
            JsBridge.sendEvent("rewardAdVideoStatusChange", closeParams, webView)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
        }
    }

    override fun onVideoComplete(isFirstReward: Boolean) {
        //no-op
    }

    override fun onSkip(isAgainReward: Boolean) {
        //no-op
    }

    override fun onRewardSuccess(extra: JSONObject?, isFillRequest: Boolean) {
        try {
            rewarded = true
            val params = JSONObject()
            params.put("is_new_version", true)
            params.put("is_award_again", false)
            params.put("result_code", RewardData.RESULT_CODE_VERITY_SUCCESS)
            params.put("hit_cache", true)
            // Each key of extra overwrites the same key in data, so repeated rewards keep adding
            // to one shared object.
            if (extra != null) {
                val ite = extra.keys()
                var key: String
                while (ite.hasNext()) {
                    key = ite.next()
                    data.put(key, extra[key])
                }
            }
            params.put("extra", data)
            JsBridge.sendEvent("rewardAdVideoStatusChange", params, webView)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
        }
    }

    override fun onRewardFail(errorCode: Int, errorMsg: String?, extraCode: Int) {
        try {
            // Failure events carry no result_code; sdk_error_code holds extraCode, and a null
            // message becomes an empty string.
            val params = JSONObject()
            params.put("sdk_error_code", extraCode)
            params.put("error_code", errorCode)
            params.put("error_msg", errorMsg ?: "")
            JsBridge.sendEvent("rewardAdVideoStatusChange", params, webView)
        } catch (e: Exception) {
            Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
        }
    }
}
