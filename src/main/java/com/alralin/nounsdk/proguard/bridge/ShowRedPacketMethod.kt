/*
 * Provides the bridge call luckycatShowRedPacket, which asks RedManager to show a red packet for a
 * message_read_key. It needs a PageState and a WebView from the host. Only when the page is
 * attached and its visibility is 1 does it call tryShowRedpacketByJs; otherwise it reports success
 * with a FAIL_ status through SuccessReporter.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.page.PageState
import java.lang.ref.WeakReference

class ShowRedPacketMethod : XCoreBridgeMethod() {
    override val name: String
        get() = "luckycatShowRedPacket"

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val state = contextProviderFactory?.provideInstance(PageState::class.java)

        // A missing PageState or WebView ends the call with a failure, while the page checks below
        // report a success carrying the reason instead.
        if (state == null) {
            onFailure(callback, 0, "page not provided in host")
            return
        }

        val messageReadKey = params.getString("message_read_key")
        val isByAddCash = params.getBoolean("force")
        val minimum = params.getInt("amount")
        val cashAmount = if (minimum > 0) minimum else null

        val webView = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview
        if (webView == null) {
            onFailure(callback, 0, "webview not provided in host")
            return
        }

        val webReference = WeakReference(webView)
        when {
            !state.isAttached() -> {
                SuccessReporter.reportSuccess(this, callback, webView, "FAIL_PAGE_NO_ATTACH")
            }
            state.visibility != 1 -> {
                SuccessReporter.reportSuccess(this, callback, webView, "FAIL_PAGE_INVISIBLE")
            }
            else -> {
                // This method and the WebView are handed to the callback only as weak references.
                RedManager.tryShowRedpacketByJs(
                    messageReadKey,
                    RedPacketCallback(WeakReference(this), callback, webReference)
                )
            }
        }
    }
}
