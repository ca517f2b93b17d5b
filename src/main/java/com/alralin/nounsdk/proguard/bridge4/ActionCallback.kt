/*
 * Receives the outcome of an action report: result data, or an error code with a message.
 */
package com.alralin.nounsdk.proguard.bridge4

import org.json.JSONObject

/**
 * 数据上报结果接口
 */
interface ActionCallback {
    fun onSuccess(data: JSONObject)
    fun onError(errorCode: Int, errorMsg: String)
}
