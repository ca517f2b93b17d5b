package com.alralin.nounsdk.proguard.redpacketnode

import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail

/**
 * The manager chooses the next node from the state passed here; a null state ends the chain.
 */
interface NodeCallback {
    /**
     * @param nodeDetail execute result
     * @param endState   end state
     */
    fun onNodeEnd(nodeDetail: RedPacketNodeDetail?, endState: NodeEndState?)
}
