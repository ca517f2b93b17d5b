package com.alralin.nounsdk.proguard.task

import com.alralin.nounsdk.proguard.lottery.TaskInfo
import com.alralin.nounsdk.proguard.lottery.TaskStates
import org.json.JSONObject

object TaskInfoParser {
    /**
     * Reads a lottery task from a task's server_extra: title, close_text and process_info (the
     * same progress fields as a reward answer). Null when there is no server_extra.
     */
    @JvmStatic
    fun parse(json: JSONObject?): ITaskInfo? {
        json ?: return null
        val processInfo = json.optJSONObject("process_info") ?: JSONObject()
        val states = TaskStates(
            processInfo.optInt("limits"), processInfo.optInt("action_times"), processInfo.optInt("times"),
            processInfo.optInt("daily_times"), processInfo.optInt("complete_status"), processInfo.optString("incomplete_tips")
        )
        return TaskInfo(json.optString("title"), json.optString("close_text"), states)
    }
}
