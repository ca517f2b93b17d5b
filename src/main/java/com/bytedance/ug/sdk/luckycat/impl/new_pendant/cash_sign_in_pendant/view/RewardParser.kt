package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import com.alralin.nounsdk.proguard.hf.CashSignInReward
import com.alralin.nounsdk.proguard.reward.RewardApi
import org.json.JSONObject
import com.alralin.nounsdk.proguard.reward.RewardParser as ApiRewardParser

/** Reads a sign-in claim's answer: its first reward, the cash prize to withdraw (if any), the balance. */
class RewardParser : ApiRewardParser<CashSignInReward> {
    override fun parse(data: JSONObject): CashSignInReward? {
        val reward = data.optJSONArray("reward_list")?.optJSONObject(0)
        val draw = data.optJSONObject("lucky_draw_result")
        return CashSignInReward(
            reward?.optString("type") ?: "", reward?.optInt("amount") ?: 0,
            draw?.optInt("cash_amount") ?: 0, draw?.optString("task_key") ?: "", RewardApi.parseCurrentRewardData(data)
        )
    }
}
