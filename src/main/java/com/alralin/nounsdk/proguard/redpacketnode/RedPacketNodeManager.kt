/*
 * Runs red-packet nodes one at a time: start records the first node and the listener, advance runs
 * the pending node, and that node's callback asks resolveNode for a successor before advancing
 * again. The successor is picked from the finished node's simple class name and end-state string,
 * with the detail's taskKeys, index and packetMap deciding dialog, login and reward branches. The
 * chain stops only when resolveNode returns null, which happens just for a null end state; the
 * listener then gets STATUS_SHOWING or STATUS_NOT_SHOW. All state lives in this single object, so
 * only one chain runs at a time.
 */
package com.alralin.nounsdk.proguard.redpacketnode

import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.TaskEndState
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacket.DialogNode
import com.alralin.nounsdk.proguard.redpacket.InitSettingsNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketCheckNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketCloseNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketDialogNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketLoginNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketRewardNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketRewardNodeManager
import com.alralin.nounsdk.proguard.redpacket.RedPacketSuccessNode
import com.alralin.nounsdk.proguard.redpacket.RedPacketWithdrawNode
import com.alralin.nounsdk.proguard.redpacket.SecondDialogNode
import com.alralin.nounsdk.proguard.redpacket.TaskDetailNode
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketModel
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail

/**
 *  RedPacketNodeManager is Responsible for triggering conditions and iteration control
 **/
object RedPacketNodeManager {

    /**
     * Node for the next advance call; null means the chain is over.
     */
    private var pendingNode: RedPacketNode? = null

    /**
     * Set from pendingNode before each run and not cleared when the chain ends.
     */
    private var activeNode: RedPacketNode? = null

    /**
     * True from an accepted start until advance finds no pending node; start calls in between are
     * logged and dropped.
     */
    private var running = false

    /**
     * Replaced on each accepted start and told once, when the chain ends.
     */
    private var listener: IRedPacketTaskListener? = null

    fun start(node: RedPacketNode, detail: RedPacketNodeDetail, listener: IRedPacketTaskListener) {
        if (running) {
            Logger.d("RedPacketNodeManager", "red packet task is running")
            return
        }
        // Set before the first node runs, so a start made from inside a node is rejected.
        running = true
        pendingNode = node
        this.listener = listener
        advance(detail)
    }

    private fun advance(detail: RedPacketNodeDetail?) {
        if (pendingNode == null) {
            // A null detail counts as not shown.
            if (detail?.isShow == true) {
                listener?.onEnd(TaskEndState.STATUS_SHOWING)
            } else {
                listener?.onEnd(TaskEndState.STATUS_NOT_SHOW)
            }
            running = false
            return
        }
        activeNode = pendingNode
        activeNode?.run2(detail, object : NodeCallback {
            override fun onNodeEnd(nodeDetail: RedPacketNodeDetail?, endState: NodeEndState?) {
                // The detail the node hands back, not the earlier one, is routed on and passed to
                // the next node.
                pendingNode = resolveNode(nodeDetail, endState)
                advance(nodeDetail)
            }
        })
    }

    /**
     * Inside detail?.run, return leaves resolveNode itself, since run is inline. Example:
     * DialogNode ending with dialog_onclick_open, a login-required packet and detail.isLogin false
     * gives RedPacketLoginNode.
     */
    private fun resolveNode(detail: RedPacketNodeDetail?, endState: NodeEndState?): RedPacketNode? {
        if (endState == null) return null
        // A failure end state closes the chain whatever node reported it.
        if (endState.endState == "red_packet_failed") return RedPacketCloseNode()

        val nodeName = endState.nodeName
        return when {
            // Fixed start of the chain: success, init settings, task detail, then check.
            nodeName == RedPacketSuccessNode::class.java.simpleName -> InitSettingsNode()
            nodeName == InitSettingsNode::class.java.simpleName -> TaskDetailNode()
            nodeName == TaskDetailNode::class.java.simpleName -> RedPacketCheckNode()
            nodeName == RedPacketCheckNode::class.java.simpleName -> {
                detail?.run {
                    // An index at or past the end of taskKeys closes instead of reading the list.
                    if (index >= taskKeys.size) return RedPacketCloseNode()
                    when (taskKeys[index]) {
                        "sp_package_redpack" -> DialogNode()
                        "sp_package_redpack_second" -> SecondDialogNode()
                        else -> RedPacketCloseNode()
                    }
                } ?: RedPacketCloseNode()
            }

            // dialog
            nodeName == DialogNode::class.java.simpleName -> {
                detail?.run {
                    if (index >= taskKeys.size) return RedPacketCloseNode()
                    // A task key with no packet in packetMap closes.
                    val packet: RedPacketModel = packetMap[taskKeys[index]] ?: return RedPacketCloseNode()
                    // Open with a login-required packet and no login goes to login; ad packets go
                    // to the reward manager, others straight to reward. Close ends ad packets but
                    // still rewards the rest.
                    when (endState.endState) {
                        "dialog_onclick_open" -> if (packet.isLogin && !isLogin) RedPacketLoginNode() else if (packet.isAdShow) RedPacketRewardNodeManager() else RedPacketRewardNode()
                        "dialog_onclick_close" -> if (packet.isAdShow) RedPacketCloseNode() else RedPacketRewardNode()
                        else -> RedPacketCloseNode()
                    }
                } ?: RedPacketCloseNode()
            }

            // Opening the second dialog never goes straight to reward: a login-required packet
            // goes to login unless the user is already logged in, then the chain closes; otherwise
            // only ad packets continue, to the reward manager.
            nodeName == SecondDialogNode::class.java.simpleName -> {
                detail?.run {
                    if (index >= taskKeys.size) return RedPacketCloseNode()
                    val packet: RedPacketModel = packetMap[taskKeys[index]] ?: return RedPacketCloseNode()
                    when (endState.endState) {
                        "dialog_onclick_open" -> if (packet.isLogin) {
                            if (isLogin) RedPacketCloseNode() else RedPacketLoginNode()
                        } else if (packet.isAdShow) RedPacketRewardNodeManager() else RedPacketCloseNode()
                        else -> RedPacketCloseNode()
                    }
                } ?: RedPacketCloseNode()
            }

            // A login failure still rewards the sp_package_redpack task, while success rewards any
            // task.
            nodeName == RedPacketLoginNode::class.java.simpleName -> {
                detail?.run {
                    if (index >= taskKeys.size) return RedPacketCloseNode()
                    when (endState.endState) {
                        "red_login_failed" -> if (taskKeys[index] == "sp_package_redpack") RedPacketRewardNode() else RedPacketCloseNode()
                        "red_login_success" -> RedPacketRewardNode()
                        else -> RedPacketCloseNode()
                    }
                } ?: RedPacketCloseNode()
            }
            // reward node
            nodeName == RedPacketRewardNode::class.java.simpleName -> when (endState.endState) {
                "get_red_reward" -> RedPacketDialogNode()
                "get_red_withdraw" -> RedPacketWithdrawNode()
                else -> RedPacketCloseNode()
            }

            nodeName == RedPacketRewardNodeManager::class.java.simpleName -> {
                detail?.run {
                    // Once a reward is stored on the detail it is paid; without one the dialog for
                    // the current task key is shown again.
                    if (redPacketReward != null) return RedPacketRewardNode()
                    if (index >= taskKeys.size) return RedPacketCloseNode()
                    when (taskKeys[index]) {
                        "sp_package_redpack" -> DialogNode()
                        "sp_package_redpack_second" -> SecondDialogNode()
                        else -> RedPacketCloseNode()
                    }
                } ?: RedPacketCloseNode()
            }

            // After a reward dialog or a withdrawal the chain returns to the check node, which
            // reads taskKeys[index] again; unknown node names close.
            nodeName == RedPacketDialogNode::class.java.simpleName -> RedPacketCheckNode()
            nodeName == RedPacketWithdrawNode::class.java.simpleName -> RedPacketCheckNode()
            else -> RedPacketCloseNode()
        }
    }
}
