/*
 * Fetches the task detail for one task key on a worker thread, picks the sign-in task out of the
 * answer, maps it to a CashSignInModel with parse, and hands the outcome to the callback on the UI
 * thread. A missing required field makes parse throw; request turns that into a failure instead of
 * a crash.
 */
package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.hf.CashSignInModel
import com.alralin.nounsdk.proguard.hf.DayReward
import com.alralin.nounsdk.proguard.hf.TitleConfig
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONArray
import org.json.JSONObject

/** The answer of [CashSignInLogic.request], on the main thread. */
interface CashSignInCallback {
    fun onSuccess(model: CashSignInModel)

    fun onFailed(errorCode: Int, errorMsg: String?)
}

/**
 * The 7-day cash sign-in task (sp_cash_sign_in) from the reward server's task detail: today, its
 * status, the days with their rewards, the card's texts and the ad slot of a claim by video.
 */
object CashSignInLogic {
    private const val TASK_KEY = "sp_cash_sign_in"
    private const val PATH = "/reward/customer/tasks/detail"

    /** Code -200: the server offers no sign-in task (the card hides); -1: no answer. */
    fun request(callback: CashSignInCallback) {
        // The network call and parsing run off the main thread; every outcome reaches the callback
        // through runInUIThread.
        ThreadPlus.submitRunnable(Runnable {
            val body = JSONObject().put("task_keys", JSONArray().put(TASK_KEY))
            val answer = NetworkClient.requestApi(PATH, body)
            val code = answer?.errorCode ?: -1
            // The answer may list other tasks, so the one whose task_key matches is picked; this
            // is null when tasks is absent or none matches.
            val task = answer?.data?.optJSONArray("tasks")
                ?.let { tasks -> (0 until tasks.length()).map { tasks.getJSONObject(it) }.firstOrNull { it.optString("task_key") == TASK_KEY } }
            // runCatching turns a JSONException from any getJSONObject, getJSONArray or getInt in
            // parse into a null model.
            val model = task?.let { runCatching { parse(it) }.getOrNull() }
            ThreadPlus.runInUIThread(Runnable {
                // A parsed model wins. errorCode 0 with no model (the task is absent or
                // unparsable) gives -200. Otherwise the server's code and message are passed on; a
                // null answer gives -1 with "network error".
                when {
                    model != null -> callback.onSuccess(model)
                    code == 0 -> callback.onFailed(-200, "no cash sign-in task")
                    else -> callback.onFailed(code, answer?.message ?: "network error")
                }
            })
        })
    }

    /**
     * The required fields are task_show_conf, server_extra, day_list, today and each day's day_no.
     * Other fields fall back to 0 or "".
     */
    private fun parse(task: JSONObject): CashSignInModel {
        val show = task.getJSONObject("task_show_conf")
        val extra = task.getJSONObject("server_extra")
        val days = extra.getJSONArray("day_list")
        // Only the first rit_conf entry's id is read, and it must be numeric: "945" gives 945,
        // while "abc" or an absent id gives null.
        val rit = task.optJSONObject("task_play_conf")?.optJSONArray("rit_conf")?.optJSONObject(0)?.optString("id")?.toIntOrNull()
        return CashSignInModel(
            extra.getInt("today"),
            task.optInt("complete_status"),
            (0 until days.length()).map { days.getJSONObject(it) }.map {
                DayReward(
                    it.getInt("day_no"), it.optString("reward_type"), it.optInt("reward_amount"), it.optInt("reward_status"),
                    it.optString("reward_icon"), it.optInt("reward_strategy"), it.optInt("style_type")
                )
            },
            TitleConfig(show.optString("title_text"), show.optString("desc_text"), show.optString("reward_text"), show.optString("reward_icon")),
            rit
        )
    }
}
