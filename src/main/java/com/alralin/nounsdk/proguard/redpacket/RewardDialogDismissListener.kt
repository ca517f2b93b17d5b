/*
 * Continues the chain after the reward dialog closes. Any dismissal ends the dialog node with
 * "red_packet_success" under that node's label. The reward it holds is not read.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.content.DialogInterface
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback

internal class RewardDialogDismissListener(
    private val reward: RedPacketReward,
    private val node: RedPacketDialogNode,
    private val detail: RedPacketNodeDetail,
    private val listener: NodeCallback
) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        Logger.d("RedPacketNodeManager", "reward dialog dismiss")
        listener.onNodeEnd(detail, NodeEndState(node.nodeLabel, "red_packet_success"))
    }
}
