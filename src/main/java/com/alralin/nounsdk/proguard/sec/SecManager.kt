package com.alralin.nounsdk.proguard.sec

import android.content.Context
import org.json.JSONObject

/**
 * The reward SDK's security checks. The security SDK itself is not part of this build, so [init]
 * has nothing to start; a scene's report still goes to the event callback as an event of its type.
 */
object SecManager {
    private var eventCallback: ((String, JSONObject?) -> Unit)? = null

    @JvmStatic
    fun init(context: Context?, appId: String?, envEnabled: Boolean, onlyOnce: Boolean) {}

    @JvmStatic
    fun setEventCallback(callback: (String, JSONObject?) -> Unit) {
        eventCallback = callback
    }

    @JvmStatic
    fun report(scene: String?, params: JSONObject?, eventType: String) {
        eventCallback?.invoke(eventType, JSONObject(params?.toString() ?: "{}").apply { scene?.let { put("scene", it) } })
    }
}
