/*
 * Exposes Alipay authorization to web pages as the bridge call luckycatAuthAlipay. It first checks
 * that the Alipay package is installed, then hands the auth_info string to the config manager's
 * authAlipay through TaskExecutor and relays the IAuthCallback outcome back through the bridge
 * callback.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONException
import org.json.JSONObject

class AlipayAuthMethod: XCoreBridgeMethod() {
    override val name: String
        get() = "luckycatAuthAlipay"

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val authInfo = params.getString("auth_info")
        // Without the package the call fails at once with error code 90021 in the extra map, and
        // no authorization is started.
        if (!ToolUtils.isInstalledApp("com.eg.android.AlipayGphone")) {
            var extra: MutableMap<String, Any> = mutableMapOf()
            try {
                extra["error_code"] = 90021
                extra["error_msg"] = "wx_not_install"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return onFailure(callback, 0, "", extra)
        }
        TaskExecutor.execute { LuckyCatConfigManager.getInstance().authAlipay(authInfo, object : IAuthCallback {
            override fun onSuccess(data: JSONObject) {
                var extra: MutableMap<String, Any> = mutableMapOf()
                // Copies every top-level key of the auth result into the success map as it is, so
                // nested values stay JSON objects.
                val ite = data.keys()
                while (ite.hasNext()) {
                    val key = ite.next()
                    extra[key] = data[key]
                }
                this@AlipayAuthMethod.onSuccess(callback, extra)
            }
            override fun onFailed(errCode: Int, errMsg: String) {
                var extra: MutableMap<String, Any> = mutableMapOf()
                try {
                    // The SDK's error code and message go into the extra map, while the
                    // bridge-level code stays 0 with an empty message.
                    extra["error_code"] = errCode
                    extra["error_msg"] = errMsg
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                onFailure(callback, 0, "", extra)
            }
        })
        }
    }
}
