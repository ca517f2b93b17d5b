package com.alralin.nounsdk.proguard.reward

import org.json.JSONObject

/**
 * A task's reward request: the task, what the ad reported ([extra], e.g. its eCPM), whether the ad
 * came from the cache, and the task page's own parameters.
 */
data class RewardRequest(
    val taskKey: String,
    val extra: JSONObject = JSONObject(),
    val hitCache: Boolean = false,
    val bizExtra: Map<String, String>? = null
) {
    fun toJson(): JSONObject = JSONObject()
        .put("task_key", taskKey)
        .put("extra", extra)
        .put("hit_cache", hitCache)
        .put("biz_extra", JSONObject(bizExtra ?: emptyMap<String, String>()))
}
