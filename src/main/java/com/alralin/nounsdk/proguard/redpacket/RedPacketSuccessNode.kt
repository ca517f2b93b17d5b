/*
 * Ends the node with "red_packet_success" whenever a detail is given and with "red_packet_failed"
 * when it is null. It reads nothing from the detail and changes nothing in it.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 *  Describe: 领奖成功节点
 */
class RedPacketSuccessNode : RedPacketNode {
    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        detail?.let{
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_success"))
            return
        }
        Logger.d("RedPacketNodeManager", "detail is null")
        listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
    }
}
