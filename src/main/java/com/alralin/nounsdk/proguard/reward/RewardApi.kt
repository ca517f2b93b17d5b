package com.alralin.nounsdk.proguard.reward

import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * The reward server's task API: a finished task asks for its reward.
 */
object RewardApi {
    private const val PATH_TASK_DONE = "/reward/customer/tasks/done"

    val instance: RewardApi get() = this

    fun <T> requestReward(request: RewardRequest, parser: RewardParser<T>, callback: RewardCallback<T>) =
        RewardApiCaller.requestReward(request, parser, callback)

    fun <T> fetchReward(request: RewardRequest, parser: RewardParser<T>, callback: RewardCallback<T>) =
        RewardApiCaller.requestReward(request, parser, callback)

    /** The user's balance after a reward, when the answer's data has it (current_reward: score, cash). */
    fun parseCurrentRewardData(data: JSONObject?): CurrentRewardData? =
        data?.optJSONObject("current_reward")?.let { CurrentRewardData(it.optInt("score"), it.optInt("cash")) }

    object RewardApiCaller {
        fun parseRewardData(data: JSONObject?): CurrentRewardData? = parseCurrentRewardData(data)

        /**
         * Posts the request off the main thread; the parser reads the answer's data there, and the
         * callback hears the result on the main thread. No answer counts as code -1.
         */
        fun <T> requestReward(request: RewardRequest, parser: RewardParser<T>, callback: RewardCallback<T>) {
            ThreadPlus.submitRunnable(Runnable {
                val answer = NetworkClient.requestApi(PATH_TASK_DONE, request.toJson())
                val code = answer?.errorCode ?: -1
                val data = answer?.data
                val result = if (code == 0) {
                    parser.parse(data ?: JSONObject())?.let { parser.processBizExtra(it) }
                } else null
                val message = answer?.message ?: "network error"
                ThreadPlus.runInUIThread(Runnable {
                    if (code == 0) callback.onSuccess(result, parseCurrentRewardData(data)) else callback.onFail(code, message)
                })
            })
        }
    }
}
