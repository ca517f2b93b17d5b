/*
 * Builds a small JSON payload for each stage of an ad task (start, show, verify, reward) and
 * passes it to LuckyCatConfigManager's report under a fixed event name. Every payload carries rit
 * and task_key, show and reward add code and duration, and verify adds only duration.
 */
package com.alralin.nounsdk.proguard.ad

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

object AdEventReporter {
    /**
     * Returns the object itself, giving callers an instance-style accessor.
     */
    val instance: AdEventReporter get() = this

    fun reportAdStart(
        taskKey: String,
        rit: String,
    ) {
        // A fresh JSONObject is built on every call, so payloads are never shared between events.
        val params = JSONObject()
        params.put("rit", rit)
        params.put("task_key", taskKey)
        LuckyCatConfigManager.getInstance().report("luckycat_ad_start", params)
    }

    fun reportAdShow(
        taskKey: String,
        rit: String,
        code: Int,
        duration: Long,
    ) {
        val params = JSONObject()
        params.put("rit", rit)
        params.put("task_key", taskKey)
        params.put("code", code)
        params.put("duration", duration)
        LuckyCatConfigManager.getInstance().report("luckycat_ad_show", params)
    }

    fun reportAdVerify(
        taskKey: String,
        rit: String,
        duration: Long,
    ) {
        val params = JSONObject()
        params.put("rit", rit)
        params.put("task_key", taskKey)
        params.put("duration", duration)
        LuckyCatConfigManager.getInstance().report("luckycat_ad_verify", params)
    }

    fun reportAdReward(
        taskKey: String,
        rit: String,
        code: Int,
        duration: Long,
    ) {
        val params = JSONObject()
        params.put("rit", rit)
        params.put("task_key", taskKey)
        params.put("code", code)
        params.put("duration", duration)
        LuckyCatConfigManager.getInstance().report("luckycat_ad_reward", params)
    }
}
