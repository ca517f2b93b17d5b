// Stand-in for the JS-bridge library (com.bytedance.sdk.bytebridge, outside code): an event for the page
// is dispatched in the webview as a DOM event named after it, with its params as the detail.
package com.bytedance.sdk.bytebridge.web.conduct

import android.webkit.WebView
import org.json.JSONObject

object JsBridge {
    @JvmStatic
    fun sendEvent(event: String, params: JSONObject, webView: WebView) {
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(${JSONObject.quote(event)},{detail:$params}))", null)
    }
}
