/*
 * Sends a user action report in the background and hands its outcome back on the UI thread. report
 * packs the event name and its parameters into a request body and queues sendRequest on a worker
 * thread. sendRequest posts the body, parses the reply, and passes the result to one callback
 * method through runInUIThread. Each failure path shown reports error code 78001 with an empty
 * message.
 */
package com.alralin.nounsdk.proguard.bridge4

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.feedback.ApiResult
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import org.json.JSONObject

/**
 * 数据上报管理器
 */
object ActionReporter {
    private fun deliverError(callback: ActionCallback) {
        callback?.onError(78001, "")
    }
    private fun deliverFailure(callback: ActionCallback) {
        callback?.onError(78001, "")
    }

    private fun deliverSuccess(callback: ActionCallback, data: JSONObject) {
        callback?.onSuccess(data)
    }
    private fun sendRequest(body: JSONObject, callback: ActionCallback) {
        val response = NetworkClient.instance.request(
            type = 0x5000,
            url = NetworkClient.instance.buildUrl("/sp/api/user/action_report"),
            body = body,
            null
        ).takeIf { it.content.isNotEmpty() }
            // takeIf turns a reply with empty content into null, so an empty reply is reported as
            // a failure just like a missing one.
            if (response == null) {
                ThreadPlus.runInUIThread { deliverFailure(callback) }
                return
            }
            // A body that is not JSON, such as an error page, is reported as error 78001 too.
            val json = runCatching { JSONObject(response.content) }.getOrElse {
                ThreadPlus.runInUIThread { deliverFailure(callback) }
                return
            }
            val result = ApiResult.PARSER.parse(json)
            // Success needs both isSuccess and non-null data; a successful result with no data
            // still goes to onError.
            if (result.isSuccess) {
                val data = result.data
                if (data != null) {
                    ThreadPlus.runInUIThread { deliverSuccess(callback, data) }
                } else {
                    ThreadPlus.runInUIThread { deliverError(callback) }
                }
            } else {
                ThreadPlus.runInUIThread { deliverError(callback) }
            }

    }
    /**
     * 上报数据
     */
    fun report(event: String, param: JSONObject, callback: ActionCallback) {
        val body = JSONObject()
        body.put("action", event)
        // param is sent as its JSON text, so the body holds a string field rather than a nested
        // object.
        body.put("param", param.toString())
        // report returns at once; the callback fires later on the UI thread once sendRequest
        // finishes.
        ThreadPlus.submitRunnable {
            sendRequest(body,callback)
        }
    }
}
