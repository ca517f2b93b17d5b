package com.alralin.nounsdk.proguard.feedback

import android.util.Log
import com.alralin.nounsdk.core.debug.DebugPpeConfig
import com.alralin.nounsdk.proguard.device.DeviceIdProvider
import com.alralin.nounsdk.proguard.session.SessionStore
import com.alralin.nounsdk.proguard.util.AppContextHolder
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The SDK's HTTP client for its backend. Calls block, so callers run them on worker threads.
 * The first Int of each call is the largest response body taken, in bytes (0: no limit). A failed
 * call, a non-2xx status or a larger body gives a response with empty content.
 */
object NetworkClient {
    private const val TAG = "NetworkClient"

    /** The backend's base URL: the system property "nounsdk.backend.url", else the online host. */
    @JvmStatic
    @Volatile
    var baseUrl: String = System.getProperty("nounsdk.backend.url") ?: "https://sp-api.alpha.example"

    @JvmStatic
    val instance: NetworkClient
        get() = this

    @JvmStatic
    fun buildUrl(path: String): String = baseUrl.trimEnd('/') + path

    /** POSTs [body] as JSON, or GETs when there is none. [type] is the response size limit. */
    @JvmStatic
    @JvmOverloads
    fun request(type: Int, url: String, body: JSONObject? = null, headers: Map<String, String>? = null): NetResponse =
        if (body == null) get(type, url, headers) else post(type, url, body, headers)

    /** [request] to the backend's [path], its answer parsed; null when there is none or it isn't JSON. */
    fun requestApi(path: String, body: JSONObject? = null, maxLength: Int = 0): ApiResult? =
        runCatching { ApiResult.PARSER.parse(JSONObject(request(maxLength, buildUrl(path), body).content)) }.getOrNull()

    @JvmStatic
    fun get(maxLength: Int, url: String, headers: Map<String, String>?): NetResponse =
        execute("GET", maxLength, url, null, headers)

    /** With [addCommonParams], the device id goes into the query as device_id. */
    @JvmStatic
    @JvmOverloads
    fun post(maxLength: Int, url: String, body: JSONObject, headers: Map<String, String>?, addCommonParams: Boolean = false): NetResponse {
        val fullUrl = if (!addCommonParams) url else url + (if ('?' in url) "&" else "?") + "device_id=" +
            URLEncoder.encode(DeviceIdProvider.getDeviceId(AppContextHolder.getContext()) ?: "", "UTF-8")
        return execute("POST", maxLength, fullUrl, body.toString(), headers)
    }

    private fun execute(method: String, maxLength: Int, url: String, body: String?, headers: Map<String, String>?): NetResponse = try {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            exchange(conn, method, maxLength, body, headers)
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        Log.w(TAG, "$method $url failed", e)
        NetResponse("", emptyMap())
    }

    private fun exchange(conn: HttpURLConnection, method: String, maxLength: Int, body: String?, headers: Map<String, String>?): NetResponse {
        conn.requestMethod = method
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        headers?.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        // The debug screen's PPE header sends the requests to that preview environment.
        DebugPpeConfig.getPpeHeader().takeIf { it.isNotEmpty() }?.let {
            conn.setRequestProperty("x-use-ppe", "1")
            conn.setRequestProperty("x-tt-env", it)
        }
        val sessionId = SessionStore.getSessionId()
        if (sessionId.isNotEmpty()) conn.setRequestProperty("Cookie", "sessionid=$sessionId")
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        val responseHeaders = conn.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
        // The backend hands out the session in its "sessionid" cookie.
        responseHeaders.entries.firstOrNull { it.key.equals("Set-Cookie", true) }?.value
            ?.let { Regex("sessionid=([^;,]+)").find(it)?.groupValues?.get(1) }
            ?.let { SessionStore.setSessionId(it) }
        val bytes = (if (code in 200..299) conn.inputStream else conn.errorStream)?.use { it.readBytes() }
        val ok = code in 200..299 && bytes != null && (maxLength <= 0 || bytes.size <= maxLength)
        if (!ok) Log.w(TAG, "$method ${conn.url}: status $code, ${bytes?.size ?: 0} bytes")
        return NetResponse(if (ok) String(bytes!!, Charsets.UTF_8) else "", responseHeaders)
    }
}
