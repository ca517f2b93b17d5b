/*
 * Hands common requests to TaskExecutor as RequestCommonTask jobs and relays incoming common calls
 * to one registered listener. Registering overwrites the single field, so only the latest listener
 * receives onCommonCall. After unregisterCommonListener, or before any registration, incoming
 * calls are logged and then dropped.
 */
package com.bytedance.ug.sdk.luckycat.api.manager

import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.request.RequestCommonTask
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

object CommonManager {

    private const val TAG = "CommonManager"

    private var commonListenerCallback: ICommonListenerCallback? = null

    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        Logger.d(TAG, "requestCommon type $type data $data")
        TaskExecutor.execute(RequestCommonTask(type, data, callback))
    }

    fun registerCommonListener(callback: ICommonListenerCallback) {
        Logger.d(TAG, "registerCommonListener")
        commonListenerCallback = callback
    }

    fun unregisterCommonListener() {
        Logger.d(TAG, "unregisterCommonListener")
        commonListenerCallback = null
    }

    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d(TAG, "onCommonCall type $type data $data")
        // With no listener set, the call ends here after logging, and the data is not kept.
        commonListenerCallback?.onCommonCall(type, data)
    }
}
