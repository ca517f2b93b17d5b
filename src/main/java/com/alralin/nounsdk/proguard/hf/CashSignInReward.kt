/*
 * Describes one cash sign-in reward; every field has a default, so it can be built with no
 * arguments.
 */
package com.alralin.nounsdk.proguard.hf

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

data class CashSignInReward(
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val withdrawAmount: Int = 0,
    val withdrawKey: String = "",
    val currentRewardData: CurrentRewardData? = null,
)
