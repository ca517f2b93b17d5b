/*
 * Starts a withdrawal through PopupService for the reward stored in detail.redPacketReward. The
 * WithdrawRequest is built from the reward's withdraw key and amount, with the current task key as
 * displayType. The node then ends later through WithdrawCallback. It ends at once with
 * "red_packet_failed" when the reward is missing or the activity is destroyed or finishing.
 * Whenever detail is present, the stored reward is cleared once the request has been handed off.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.withdraw.PopupService
import com.alralin.nounsdk.proguard.redpacket2.RedPacketUtils
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * Describe:提现节点
 */
class RedPacketWithdrawNode : RedPacketNode {
    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            return
        }
        // 提现
        val taskKey = detail.taskKeys[detail.index]
        val redPacketReward: RedPacketReward? = detail.redPacketReward

        if (redPacketReward != null) {
            val activity: Activity? = if(!detail.context.isDestroyed && !detail.context.isFinishing) detail.context else null
            if (activity != null) {
                ServiceManager.getInstance().getService(PopupService::class.java).withdraw(
                    WithdrawRequest(
                        activity = activity,
                        withdrawChannel = RedPacketUtils.getWithdrawType(redPacketReward.withdrawKey),
                        amount = redPacketReward.withdrawAmount,
                        key = redPacketReward.withdrawKey,
                        extraParams = mapOf(),
                        displayType = taskKey
                    ),
                    null,
                    WithdrawCallback(redPacketReward, this, detail, taskKey, listener)
                )
            } else listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
        } else listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
        detail.redPacketReward = null
    }
}
