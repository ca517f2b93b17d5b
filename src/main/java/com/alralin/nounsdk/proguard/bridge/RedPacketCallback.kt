package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import java.lang.ref.WeakReference

/**
 * Answers a page's red-packet call with the red packet's end status as end_status, while the method
 * and the page are still there.
 */
class RedPacketCallback(
    private val method: WeakReference<XCoreBridgeMethod>,
    private val callback: Callback,
    private val webView: WeakReference<WebView>
) : IRedCallback {
    override fun onEnd(status: EndStatus) {
        val method = method.get() ?: return
        val webView = webView.get() ?: return
        SuccessReporter.reportSuccess(method, callback, webView, status.name)
    }
}
