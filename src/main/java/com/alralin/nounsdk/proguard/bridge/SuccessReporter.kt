/*
 * Reports a bridge call as successful with just an end_status string, so reasons such as FAIL_
 * statuses reach the page as results.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

object SuccessReporter {
    fun reportSuccess(method: XCoreBridgeMethod, callback: Callback, webview: WebView, endStatus: String) {
        method.onSuccess(callback, mutableMapOf<String, Any>(
            "end_status" to endStatus
        ), "success")
    }
}
