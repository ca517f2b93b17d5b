// Stand-in for the XBridge library (com.bytedance.ies.xbridge, outside code): XReadableMap to JSON.
package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONObject

object XReadableJSONUtils {
    @JvmStatic
    fun xReadableMapToJSONObject(map: XReadableMap): JSONObject = JSONObject(map.toMap())
}
