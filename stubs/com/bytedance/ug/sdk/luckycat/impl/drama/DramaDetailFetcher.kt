// Stand-in for the LuckyCat SDK (outside code): a reward task from the reward server's task detail, and
// the detail of the task that unlocks episodes (the rewards it gives and its ad slots); the answer comes
// on the main thread.
package com.bytedance.ug.sdk.luckycat.impl.drama

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONArray
import org.json.JSONObject

interface DetailCallback {
    fun onSuccess(model: DramaDetailModel)

    fun onFail(code: Int, msg: String)
}

/**
 * [adRit]: the unlock's reward video (rit_conf type 5); [dialogAdRit]: the one that the unlock dialog
 * plays; [expressAdRit]: the native ad loaded with it; [dialogStrategy]: how the server wants the dialog.
 */
data class DramaDetailModel(
    val rewards: List<Reward>,
    val adRit: String,
    val dialogAdRit: String,
    val dialogStrategy: Int,
    val expressAdRit: String
)

object DramaDetailFetcher {
    private const val PATH = "/reward/customer/tasks/detail"

    /** Off the main thread: the server's answer (null when none came) and the task [taskKey] in it (null when absent). */
    fun task(taskKey: String): Pair<JSONObject?, JSONObject?> {
        val config = LuckyCatConfigManager.getInstance()
        val body = JSONObject().put("task_keys", JSONArray().put(taskKey))
        val answer = runCatching { JSONObject(config.request(20480, config.baseUrl + PATH, body).content) }.getOrNull()
        val tasks = answer?.optJSONObject("data")?.optJSONArray("tasks") ?: JSONArray()
        return answer to (0 until tasks.length()).map { tasks.getJSONObject(it) }.find { it.optString("task_key") == taskKey }
    }

    /** The ids of [task]'s ad slots (rit_conf) of [type], in order. */
    fun rits(task: JSONObject, type: Int): List<String> {
        val rits = task.optJSONObject("task_play_conf")?.optJSONArray("rit_conf") ?: JSONArray()
        return (0 until rits.length()).map { rits.getJSONObject(it) }.filter { it.optInt("type") == type }.map { it.optString("id") }
    }

    fun fetch(taskKey: String, callback: DetailCallback) {
        ThreadPlus.submitRunnable(Runnable {
            val (answer, task) = task(taskKey)
            val model = task?.let(::parse)
            ThreadPlus.runInUIThread(Runnable {
                if (model != null) callback.onSuccess(model)
                else callback.onFail(answer?.optInt("err_no", -1)?.takeIf { it != 0 } ?: -1, answer?.optString("message") ?: "network error")
            })
        })
    }

    /** The rewards of a reward_list (type, amount, desc). */
    fun rewards(list: JSONArray?): List<Reward> = list?.let { l -> List(l.length()) { l.getJSONObject(it) } }.orEmpty()
        .map { Reward(it.optString("type"), it.optInt("amount"), it.optString("desc")) }

    private fun parse(task: JSONObject): DramaDetailModel {
        val rewards = rewards(task.optJSONObject("task_show_conf")?.optJSONArray("reward_list"))
        val play = task.optJSONObject("task_play_conf") ?: JSONObject()
        val adRit = rits(task, 5).lastOrNull() ?: ""
        return DramaDetailModel(rewards, adRit, play.optString("dialog_rit", adRit), play.optInt("dialog_strategy"), play.optString("express_rit"))
    }
}
