package com.alralin.nounsdk.proguard.util

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    /** json.put that swallows the JSONException of a bad value (such as NaN). */
    @JvmStatic
    fun safePut(json: JSONObject?, key: String, value: Any?) {
        try {
            json?.put(key, value)
        } catch (e: JSONException) {
        }
    }
}
