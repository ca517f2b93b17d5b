/*
 * Fetches two remote configs, the init config and the boot settings. It builds a JSON body from
 * the device and session ids on the caller's thread, sends the request in a ThreadPlus background
 * task, and delivers the outcome to the caller's callback on the UI thread. Each handler turns an
 * empty body, non-JSON content, an unsuccessful ApiResult, or a success without data into
 * onFailure; only a successful result carrying data reaches onSuccess. No state is kept between
 * calls.
 */
package com.alralin.nounsdk.proguard.config

import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.device.DeviceIdProvider
import com.alralin.nounsdk.proguard.feedback.ApiResult
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.session.SessionStore
import com.alralin.nounsdk.proguard.util.AppContextHolder
import org.json.JSONObject

object SettingsFetcher {

    /**
     * The body always holds rap_id. The ran_id field is added only for a non-blank device id, and
     * roa_id is added only for a non-empty session id.
     */
    fun fetchInitConfig(callback: InitConfigCallback) {
        val requestBody = JSONObject()
        requestBody.put("rap_id", AppLog.getDid())
        val deviceId = DeviceIdProvider.getDeviceId(AppContextHolder.context)
        if (!deviceId.isNullOrBlank()) {
            requestBody.put("ran_id", deviceId)
        }
        val sessionId = SessionStore.getSessionId()
        if (sessionId.isNotEmpty()) {
            requestBody.put("roa_id", sessionId)
        }
        // Only the network request and parsing leave the calling thread; the callback is later
        // posted back to the UI thread.
        ThreadPlus.submitRunnable { handleInitResponse(requestBody, callback) }
    }

    /**
     * Unlike the init fetch, this sends only the session id, so an empty session produces an empty
     * JSON body.
     */
    fun fetchBootSettings(callback: BootSettingsCallback) {
        val requestBody = JSONObject()
        val sessionId = SessionStore.getSessionId()
        if (sessionId.isNotEmpty()) {
            requestBody.put("roa_id", sessionId)
        }
        ThreadPlus.submitRunnable { handleBootResponse(requestBody, callback) }
    }

    private fun handleInitResponse(body: JSONObject, callback: InitConfigCallback) {
        val response = NetworkClient.request(
            20480,
            NetworkClient.buildUrl("/sp/api/init/app_init_config"), body, null
        )
        // Empty content is treated like having no response at all and ends in onFailure.
        val result = if (response.content.isNotEmpty()) response else null
        if (result == null) {
            ThreadPlus.runInUIThread { notifyInitEmpty(callback) }
            return
        }
        // A body that is not JSON, such as an error page, ends in onFailure too.
        val json = runCatching { JSONObject(result.content) }.getOrElse {
            ThreadPlus.runInUIThread { notifyInitFailure(callback) }
            return
        }
        // ApiResult is used only to check success and the presence of data; onSuccess receives the
        // whole json rather than apiResult.data.
        val apiResult = ApiResult.PARSER.parse(json)
        if (apiResult.isSuccess) {
            val data = apiResult.data
            if (data != null) {
                ThreadPlus.runInUIThread { notifyInitSuccess(callback, json) }
            } else {
                // A success without data is a failure too.
                ThreadPlus.runInUIThread { notifyInitFailure(callback) }
            }
        } else {
            ThreadPlus.runInUIThread { notifyInitFailure(callback) }
        }
    }

    private fun handleBootResponse(body: JSONObject, callback: BootSettingsCallback) {
        val response = NetworkClient.request(
            20480,
            NetworkClient.buildUrl("/sp/api/init/boot_settings"), body, null
        )
        val result = if (response.content.isNotEmpty()) response else null
        if (result == null) {
            ThreadPlus.runInUIThread { notifyBootEmpty(callback) }
            return
        }
        val json = runCatching { JSONObject(result.content) }.getOrElse {
            ThreadPlus.runInUIThread { notifyBootFailure(callback) }
            return
        }
        val apiResult = ApiResult.PARSER.parse(json)
        if (apiResult.isSuccess) {
            val data = apiResult.data
            if (data != null) {
                // A boot success passes the data, the full json and the response headers, which
                // may be null.
                ThreadPlus.runInUIThread { notifyBootSuccess(callback, data, json, result) }
            } else {
                // A success without data is a failure too.
                ThreadPlus.runInUIThread { notifyBootFailure(callback) }
            }
        } else {
            ThreadPlus.runInUIThread { notifyBootFailure(callback) }
        }
    }

    private fun notifyInitSuccess(callback: InitConfigCallback, json: JSONObject) {
        callback.onSuccess(json)
    }

    private fun notifyInitFailure(callback: InitConfigCallback) {
        callback.onFailure()
    }

    /**
     * Empty and failure notifiers both end in onFailure, so callers cannot tell the two cases
     * apart.
     */
    private fun notifyInitEmpty(callback: InitConfigCallback) {
        callback.onFailure()
    }

    private fun notifyBootSuccess(callback: BootSettingsCallback, data: JSONObject, json: JSONObject, response: com.bytedance.ug.sdk.luckycat.api.model.NetResponse) {
        callback.onSuccess(data, json, response.headers)
    }

    private fun notifyBootFailure(callback: BootSettingsCallback) {
        callback.onFailure()
    }

    /**
     * This mirrors notifyInitEmpty, so an empty boot response also looks like an ordinary failure.
     */
    private fun notifyBootEmpty(callback: BootSettingsCallback) {
        callback.onFailure()
    }
}
