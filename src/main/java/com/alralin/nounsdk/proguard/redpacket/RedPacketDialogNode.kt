/*
 * Shows a dialog for the reward stored in detail.redPacketReward and hands the chain's
 * continuation to RewardDialogDismissListener. The node ends at once with "red_packet_failed" when
 * detail or the reward is missing, or when the activity is finishing or destroyed. Whenever detail
 * is present, the stored reward is cleared afterwards, so a stored reward is used by this node
 * once.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * 显示领奖弹窗节点
 */
class RedPacketDialogNode : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            return
        }
        val redPacketReward: RedPacketReward? = detail.redPacketReward
        if (redPacketReward != null) {

            // The context is used only while it is neither destroyed nor finishing; otherwise no
            // dialog is created and the node fails.
            val activity: Activity? = if(!detail.context.isDestroyed && !detail.context.isFinishing) detail.context else null
            if (activity != null) {
                val rewardDialog = a(
                    activity,
                    listOf(
                        Reward(
                            redPacketReward.rewardType,
                            redPacketReward.rewardAmount
                        )
                    ),
                    true,
                    redPacketReward.currentRewardData, null
                )
                // On this path the node does not end here: the listener reports
                // "red_packet_success" when the dialog is dismissed.
                rewardDialog?.setOnDismissListener(RewardDialogDismissListener(redPacketReward, this, detail, listener))
                rewardDialog.show()
            } else listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            // This runs right after show() returns; the listener keeps its own reference to the
            // reward.
            detail.redPacketReward = null
            return
        }
        Logger.d("RedPacketNodeManager", "reward dialog show wrong")
        listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
        detail.redPacketReward = null
    }
}
