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
        val p = json.optJSONObject("process_info") ?: JSONObject()
        val states = TaskStates(
            p.optInt("limits"), p.optInt("action_times"), p.optInt("times"),
            p.optInt("daily_times"), p.optInt("complete_status"), p.optString("incomplete_tips")
        )
        return TaskInfo(json.optString("title"), json.optString("close_text"), states)
    }
}
