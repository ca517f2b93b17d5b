/*
 * Reward result kept on the node detail; once set, RedPacketRewardNodeManager is followed by
 * RedPacketRewardNode.
 */
package com.alralin.nounsdk.proguard.redpacketmodel

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

data class RedPacketReward(
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val withdrawAmount: Int = 0,
    val withdrawKey: String = "",
    var currentRewardData: CurrentRewardData? = null
)
