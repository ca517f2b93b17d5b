/*
 * Dismisses the dialog held in detail.curRedDialog, if any, and clears that field. It then ends
 * the node with a null end state, also when detail is null.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * Describe:关闭当前弹窗
 */
class RedPacketCloseNode : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        detail?.let{
            detail.curRedDialog?.run {
                dismiss()
                detail.curRedDialog = null
            }
        }
        listener.onNodeEnd(detail, null)
    }
}
