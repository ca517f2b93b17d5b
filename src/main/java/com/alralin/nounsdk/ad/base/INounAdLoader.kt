/*
 * Base ad loader whose splash and native-express hooks do nothing until a subclass overrides them.
 * It also supplies a cache freshness check and a builder that turns extra key/value data into a
 * JSON array string.
 */
package com.alralin.nounsdk.ad.base

import android.app.Activity
import android.os.SystemClock
import org.json.JSONArray
import org.json.JSONObject

abstract class INounAdLoader {

    /**
     * 失效时间
     */
    var expirationTime = 0L

    /**
     * 缓存是否有效
     */
    fun isCacheValid(): Boolean {
        // Valid while under one hour has passed since expirationTime, both in elapsedRealtime
        // milliseconds. With the default 0, this holds only during the first hour after boot.
        return SystemClock.elapsedRealtime() - expirationTime < 3600_000
    }

    var loadStartTime = 0L

    var loadEndTime = 0L

    /**
     * Emits an empty object followed by one name/value object per entry, so {"a":"1"} gives
     * [{},{"name":"a","value":"1"}] and an empty map gives [{}]. A null value becomes "", and an
     * exception returns "".
     */
    open fun getData(extra: Map<String, String>): String {
        var data = ""
        try {
            val extraDataList = JSONArray()
            val extraFeedParam = JSONObject()
            extraDataList.put(extraFeedParam)
            for (key in extra.keys) {
                val itemParam = JSONObject()
                itemParam.put("name", key)
                itemParam.put("value", extra[key] ?: "")
                extraDataList.put(itemParam)
            }
            data = extraDataList.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    open fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
    }

    open fun preLoadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
    }

    open fun preLoadNativeExpressAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        isPreload: Boolean,
        listener: INativeExpressAdLoadCallback?,
        activity: Activity?
    ) {
    }

    open fun renderNativeExpressAd(
        activity: Activity,
        listener: INativeExpressShowCallback?
    ) {
    }

    /**
     * By default this reports a cache hit unless a subclass overrides it.
     */
    open fun getNativeExpressAdHitCache(): Boolean {
        return true
    }
}
