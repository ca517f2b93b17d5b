/*
 * Turns a reward response JSON into a RedPacketReward. It reads type and amount from the first
 * entry of reward_list, and cash_amount and task_key from withdraw_info; missing fields default to
 * "" or 0.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.alralin.nounsdk.proguard.reward.RewardParser
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import org.json.JSONObject

/**
 * Describe:领奖弹窗信息拉取
 */
internal class RewardDetailParser : RewardParser<RedPacketReward> {
    override fun parse(data: JSONObject): RedPacketReward? {
        return parseDetail(data)
    }

    fun parseDetail(data: JSONObject): RedPacketReward? {
        // get(0) on an empty reward_list throws a JSONException, and the catch turns that into a
        // null result instead of a reward.
        return try {
            RedPacketReward(
                data.optJSONArray("reward_list")?.get(0)?.let {
                    (it as? JSONObject)?.optString("type")
                } ?:""
                ,data.optJSONArray("reward_list")?.get(0)?.let {
                    (it as? JSONObject)?.optInt("amount")
                } ?: 0
                ,data.optJSONObject("withdraw_info")?.optInt("cash_amount").let {
                    it ?: 0
                }
                ,data.optJSONObject("withdraw_info")?.optString("task_key").let {
                    it ?: ""
                }
            )
        } catch (e: Throwable) {
            null
        }
    }
}
