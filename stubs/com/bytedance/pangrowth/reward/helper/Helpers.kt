// Stand-in for the reward SDK's helpers (com.bytedance.pangrowth.reward.helper, outside code): its
// client log (to logcat) and the TTWebView check (the system WebView is used here).
package com.bytedance.pangrowth.reward.helper

import android.content.Context
import android.util.Log

object AdclogHelper {
    @JvmStatic
    fun initAdclog(context: Context) {}

    @JvmStatic
    fun onALogEvent(type: Int, tag: String, message: String, throwable: Throwable?) {
        Log.println(type, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    /** No cloud log config exists here. */
    @JvmStatic
    fun initCloud(context: Context, did: String?) {}
}

object TTWebviewHelper {
    @JvmStatic
    fun isLoaded() = false
}
