package com.alralin.nounsdk.proguard.request

import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * A LuckyCat common request: posts [data] to the reward server's path for [type]; the callback hears
 * the answer's data, or its error (-1: no answer), on the main thread.
 */
class RequestCommonTask(private val type: String, private val data: JSONObject, private val callback: IRequestCommonCallback) : Runnable {
    override fun run() {
        val answer = NetworkClient.requestApi(PATH + type, data)
        val code = answer?.errorCode ?: -1
        ThreadPlus.runInUIThread(Runnable {
            if (code == 0) callback.onSuccess(answer!!.data)
            else callback.onFailed(code, answer?.message ?: "network error")
        })
    }

    private companion object {
        const val PATH = "/reward/customer/common/"
    }
}
