package com.alralin.nounsdk.proguard.push

import org.json.JSONObject

/**
 * A local push as the server gives it: its kind, the text of its bar, the schema that a click opens
 * and how long it shows (s).
 */
class LocalPushEntity(val type: String, val title: String, val content: String, val schema: String?, val duration: Int) {
    companion object {
        fun fromJson(json: JSONObject) = LocalPushEntity(json.optString("type"), json.optString("title"),
            json.optString("content"), json.optString("schema").ifEmpty { null }, json.optInt("duration", 5))
    }
}
