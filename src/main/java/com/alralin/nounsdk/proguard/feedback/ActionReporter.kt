/*
 * Sends a user action report to the server and answers through an IFeedbackCallback. sendReport
 * builds the request body and submits the work through ThreadPlus.submitRunnable.
 * handleReportResponse posts the body, parses the reply with ApiResult, and calls back through
 * ThreadPlus.runInUIThread. The callback gets true only when the reply succeeds and its data has
 * enable_carousel_ads set to true; every other outcome, including an empty or non-JSON body, gives
 * false.
 */
package com.alralin.nounsdk.proguard.feedback

import com.bytedance.ug.sdk.luckycat.api.config.IFeedbackCallback
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * 上报用户行为
 */
object ActionReporter {

    fun sendReport(event: String, param: JSONObject, callback: IFeedbackCallback) {
        val realParam = JSONObject()
        realParam.put("action", event)
        // param goes into the body as a string, not as a nested object: event click with {"id":1}
        // gives {"action":"click","param":"{\"id\":1}"}.
        realParam.put("param", param.toString())
        ThreadPlus.submitRunnable(Runnable {
            handleReportResponse(realParam, callback)
        })
    }

    /**
     * 结果回调
     */
    private fun notifyResult(callback: IFeedbackCallback, result: Boolean) {
        callback.onFinish(result)
    }

    /**
     * 反馈失败
     */
    private fun notifyFailed(callback: IFeedbackCallback) {
        callback.onFinish(false)
    }

    /**
     * 反馈不可用
     */
    private fun notifyUnavailable(callback: IFeedbackCallback) {
        callback.onFinish(false)
    }

    private fun handleReportResponse(param: JSONObject, callback: IFeedbackCallback) {
        val url = NetworkClient.buildUrl("/sp/api/user/action_report")
        val response = NetworkClient.post(20480, url, param, null)
        val responseJson = response.content
        // An empty body stops here, before JSONObject would be asked to parse it.
        if (responseJson.isEmpty()) {
            ThreadPlus.runInUIThread(Runnable {
                notifyUnavailable(callback)
            })
            return
        }

        // A body that is not JSON, such as an error page, is a failure too.
        val json = runCatching { JSONObject(responseJson) }.getOrElse {
            ThreadPlus.runInUIThread(Runnable { notifyFailed(callback) })
            return
        }
        val parseResult = ApiResult.PARSER.parse(json)
        if (parseResult.isSuccess) {
            val data = parseResult.data
            if (data != null) {
                // A missing key defaults to false, so a successful reply without the flag still
                // reports false.
                val enableCarouselAds = data.optBoolean("enable_carousel_ads", false)

                ThreadPlus.runInUIThread(Runnable {
                    notifyResult(callback, enableCarouselAds)
                })
            } else {
                ThreadPlus.runInUIThread(Runnable { notifyFailed(callback) })
            }
        } else {
            ThreadPlus.runInUIThread(Runnable {
                notifyFailed(callback)
            })
        }
    }
}
