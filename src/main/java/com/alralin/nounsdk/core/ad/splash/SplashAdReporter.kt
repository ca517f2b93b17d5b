/*
 * Builds a JSON parameter object for each event and sends it through EventTracker: a start event
 * carrying the launch kind, and an end event carrying the kind, a result code and a duration taken
 * from elapsedRealtime differences.
 */
package com.alralin.nounsdk.core.ad.splash

import com.alralin.nounsdk.proguard.util.EventTracker
import org.json.JSONObject

internal object SplashAdReporter {

    fun reportStart(enterFrom: String) {
        // 上报广告开始事件
        val params = JSONObject()
        params.put("enter_from", enterFrom)
        EventTracker.sendEvent("noun_splash_ad_start", params)
    }

    fun reportEnd(enterFrom: String, code: Int, duration: Long) {
        // 上报结果事件
        val params = JSONObject()
        params.put("enter_from", enterFrom)
        params.put("code", code)
        params.put("duration", duration)
        EventTracker.sendEvent("noun_splash_ad_end", params)
    }
}
