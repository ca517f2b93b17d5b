package com.alralin.nounsdk.proguard.parser

import org.json.JSONObject

/**
 * Reads the result code that a reward answer's data carries for the page that waits on the task
 * (its "code"); 0 when it carries none.
 */
object RewardCodeParser {
    @JvmStatic
    fun parseCode(data: JSONObject): Int = data.optInt("code", 0)
}
