package com.alralin.nounsdk.proguard.util

import com.bytedance.applog.AppLog
import com.bytedance.sdk.djx.DJXDramaLog
import org.json.JSONObject

/**
 * Sends the SDK's analytics events to AppLog. The one tracker behind every name the files use
 * (AnalyticsTracker, AppLogEventReporter, EventReporter) and every call form.
 */
object EventTracker {
    @JvmField
    val instance: EventTracker = this

    @JvmStatic
    @JvmOverloads
    fun track(event: String, params: JSONObject? = null) = AppLog.onEventV3(event, params)

    fun trackEvent(event: String, params: JSONObject? = null) = track(event, params)

    fun sendEvent(event: String, params: JSONObject?) = track(event, params)

    fun report(event: String, params: JSONObject?) = track(event, params)

    /** Sends one of the short-drama SDK's own logs. */
    fun track(log: DJXDramaLog) = log.send()

    fun trackDramaLog(log: DJXDramaLog) = log.send()

    /** Sends [event] with the given key-value pairs as its params. */
    fun onEvent(event: String, vararg params: Pair<String, Any?>) =
        track(event, JSONObject().apply { params.forEach { put(it.first, it.second) } })
}
