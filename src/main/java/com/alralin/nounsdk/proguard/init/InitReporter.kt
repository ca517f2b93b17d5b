/*
 * Sends buffered SDK init events to EventTracker from three stores: the arrays held per event by
 * NounSdkApiReporter, the "noun_sdk_init_task_done_sp" store and any named ApiSp store. Each
 * buffered value is a JSON array of JSON object strings, and each entry is tracked as its own
 * event. Each store is emptied when read, so events are not resent. Parse errors are swallowed.
 * reportInitResult builds one more event from stage timestamps held on NounSDK.
 */
package com.alralin.nounsdk.proguard.init

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.internal.NounSdkApiReporter
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.proguard.util.EventTracker
import com.alralin.nounsdk.proguard.util.SpStore
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object InitReporter {

    /**
     * Sent in a fixed order: register start, register finish, sdk init, then the init stages.
     */
    fun reportRegisterEvents() {
        reportPluginEvents("noun_plugin_register_start")
        reportPluginEvents("noun_plugin_register_finish")
        reportPluginEvents("noun_sdk_init")
        reportPluginEvents("noun_sdk_init_start")
        reportPluginEvents("noun_sdk_init_privacy")
        reportPluginEvents("noun_sdk_init_ad")
    }

    /**
     * Each stage duration is a difference of NounSDK timestamps, e.g. a privacy confirm at 1500
     * and a start at 1000 give duration_privacy 500.
     */
    fun reportInitResult(
        sdkVersion: String?,
        errorCode: Int,
        errorMessage: String?,
        duration: Long
    ) {
        val params = JSONObject()
        try {
            params.put("sdk_version", sdkVersion)
            params.put("error_message", errorMessage)
            params.put("error_code", errorCode)
            // toInt() keeps only the low 32 bits of a Long outside the Int range.
            params.put("duration", duration.toInt())
            params.put("report_time", System.currentTimeMillis())
            params.put(
                "duration_privacy",
                NounSDK.initPrivacyConfirmTimeStamp - NounSDK.initStartTimeStamp
            )
            params.put(
                "duration_ad",
                NounSDK.initAdFinishedTimeStamp - NounSDK.initPrivacyConfirmTimeStamp
            )
            params.put(
                "duration_wait_ad",
                NounSDK.initAdFinishedTimeStamp - NounSDK.initAdStartWaitTimeStamp
            )
            params.put("count", NounSDK.initCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Tracked even if a put failed, with the fields that were set before the failure.
        EventTracker.track("noun_sdk_init", params)
    }

    private fun reportPluginEvents(event: String) {
        try {
            val array = NounSdkApiReporter.getInstance().getEventParams(event)
            for (i in 0 until array.length()) {
                // A bad entry ends the loop, but the finally block still clears the event, so its
                // remaining entries are dropped.
                val params = JSONObject(array.optString(i))
                EventTracker.track(event, params)
            }
        } catch (e: Exception) { } finally {
            NounSdkApiReporter.getInstance().clear(event)
        }
    }

    fun reportTaskResults(event: String) {
        try {
            val array =
                JSONArray(SpStore.get("noun_sdk_init_task_done_sp").getString(event))
            // Cleared before sending, so a failure in the loop loses the unsent entries rather
            // than sending any entry twice.
            SpStore.get("noun_sdk_init_task_done_sp").putString(event, "")
            for (i in 0 until array.length()) {
                val taskParams = JSONObject(array.optString(i))
                // The log call gets a copy parsed from the string, separate from the object that
                // is tracked.
                NounLogUtils.onNounInitTaskResultLog(JSONObject(taskParams.toString()))
                EventTracker.track(event, taskParams)
            }
        } catch (e: Throwable) { }
    }

    /**
     * 上报 sp 里存的所有事件
     */
    fun reportSpEvents(spKey: String) {
        try {
            // For a null store nothing is sent or cleared.
            val sp: ApiSp? = ApiSp.getInstance(spKey)
            if (null != sp) {
                val events = sp.getAllKeys()
                for (event in events) {
                    // A value that does not parse is dropped; the other keys are still sent.
                    runCatching {
                        val array = JSONArray(sp.getString(event))
                        for (i in 0 until array.length()) {
                            val params = JSONObject(array.optString(i))
                            EventTracker.track(event, params)
                        }
                    }
                }
                // Cleared once all were read, so no event is sent twice.
                sp.clear()
            }
        } catch (ignore: Throwable) {
        }
    }
}
