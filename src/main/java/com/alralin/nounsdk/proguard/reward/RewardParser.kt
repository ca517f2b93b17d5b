package com.alralin.nounsdk.proguard.reward

import org.json.JSONObject

/**
 * Turns the data of a reward answer into the caller's result, off the main thread.
 */
interface RewardParser<T> {
    /** The result from the answer's data; the data itself unless a parser reads it. */
    @Suppress("UNCHECKED_CAST")
    fun parse(data: JSONObject): T? = data as T

    /** Handles what the answer carries beside the reward (its biz_extra); returns the result. */
    fun processBizExtra(data: T): T? = data
}
