/*
 * Answers the JS bridge call nounQueryDramaDetail with the state of the drama player registered as
 * focus listener. It gathers that listener's record, video id, index and drama, plus the local
 * auto-unlock setting, into one map and returns it as success.
 */
package com.alralin.nounsdk.proguard.dramabridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import org.json.JSONObject

class QueryDramaDetailBridgeMethod : XCoreBridgeMethod() {
    override val name: String
        get() = "nounQueryDramaDetail"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val retMap = mutableMapOf<String, Any?>()
        val focusListener = ListenerRegistry.instance.focusListener
        // With no listener there is no playing drama, so the call fails with code 0 and an empty
        // message and nothing else is read.
        if (focusListener == null) {
            onFailure(callback, 0, "")
            return
        }
        val skitRecord = focusListener.dramaRecord
        // skit_info is always present: an empty string when there is no record.
        retMap["skit_info"] = skitRecord?.json?.toString() ?: ""
        retMap["auto_consume_switch"] = NounLocalSettings.isAutoUnlockConsume()
        focusListener.dramaRecord?.let {
            retMap["skit_id"] = it.id
        }

        focusListener.videoId?.let { retMap["skit_video_id"] = it}

        val index = focusListener.currentIndex
        val drama = focusListener.drama
        // skit_detail appears only when a drama is set, and it is a JSON string, not a nested
        // object.
        if (drama != null) {
            val skitDetail = JSONObject().apply {
                put("skit_id", drama.id)
                put("title", drama.title)
                put("desc", drama.desc)
                put("status", drama.status)
                put("total", drama.total)
                put("index", index)
                put("cover", drama.coverImage)
            }.toString()
            retMap["skit_detail"] = skitDetail
        }
        onSuccess(callback, retMap, "success")
    }
}
