/*
 * Advances the chain's task cursor and checks the packet for the task key it now points at. The
 * node ends with "red_packet_success" only when that key has a packet in packetMap whose
 * completeState is 0. A missing key, a null packet, any other state or a null detail ends it with
 * "red_packet_failed".
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketModel as Packet
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * Describe:节点校验
 */
class RedPacketCheckNode : RedPacketNode {
    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            return
        }
        // The index is incremented before it is read, so index 1 becomes 2 and the third key is
        // checked. An index past the end of taskKeys fails the size test below instead of
        // throwing.
        detail.index = detail.index + 1
        val index = detail.index
        // 检查是否完成
        if (detail.taskKeys.size > index && detail.packetMap.containsKey(detail.taskKeys[index])) {
            val packet: Packet? = detail.packetMap[detail.taskKeys[index]]
            if (packet != null && packet.completeState == 0){
                listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_success"))
                return
            }
        }
        listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
    }
}
