/*
 * Shows the red packet dialog for the task at detail.index, using the RedPacketModel that
 * TaskDetailNode stored in packetMap under that task key. The dialog is kept in
 * detail.curRedDialog, and after show() the node ends only through the dialog's listeners. The
 * main button ends it with dialog_onclick_open and leaves the dialog stored. The close button or a
 * cancel clears curRedDialog and ends it with dialog_onclick_close. A null detail or a missing
 * model ends it at once with red_packet_failed.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.view.View
import com.bytedance.ug.sdk.luckycat.impl.dialog.b
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacket.dialog.RedPacketDialog
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode
import com.alralin.nounsdk.proguard.redpacket.presenter.RedPacketDialogPresenter

/**
 * 打开红包弹窗
 */
class DialogNode : RedPacketNode {
    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d(
            "RedPacketNodeManager",
            "process: ${getName()} start"
        )
        if (null == detail) {
            Logger.d(
                "RedPacketNodeManager",
                "detail is null"
            )
            listener.onNodeEnd(
                detail,
                NodeEndState(getName(), "red_packet_failed")
            )
            return
        }
        // The key at detail.index is looked up in packetMap. TaskDetailNode adds no entry for a
        // task that was missing from its response or could not be parsed, so that key fails here.
        val redPacketModel = detail.packetMap[detail.taskKeys[detail.index]]
        if (redPacketModel == null) {
            listener.onNodeEnd(
                detail,
                NodeEndState(getName(), "red_packet_failed")
            )
            return
        }
        // When a dialog is already stored in curRedDialog, nothing is shown and this run does not
        // call the listener.
        if (detail.curRedDialog == null) {
            detail.curRedDialog = RedPacketDialog(detail.context, RedPacketDialogPresenter(redPacketModel))
            // isLogin is checked first, so isAdShow matters only when no login is needed. For
            // example, isLogin false and isAdShow true gives newuser_redpack_ad_wallet, while
            // isLogin true gives one of the two login types whatever isAdShow is.
            val dialogType: String
            if (redPacketModel.isLogin) {
                dialogType = if (redPacketModel.isWithdraw) {
                    // 展示登录后提现弹窗
                    "newuser_redpack_login_withdraw"
                } else {
                    // 展示登录后进入钱包页弹窗
                    "newuser_redpack_login_wallet"
                }
            } else {
                dialogType = if (redPacketModel.isAdShow) {
                    // 展示看广告完成任务+进入钱包页弹窗
                    "newuser_redpack_ad_wallet"
                } else {
                    // 展示直接红包弹窗
                    "newuser_redpack_direct"
                }
            }
            // The cast reads back the dialog stored just above. The failure at the end is reported
            // only if that value is not a RedPacketDialog.
            val dialog = detail.curRedDialog as? RedPacketDialog
            if (dialog != null) {
                dialog.setButtonClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Logger.d(
                            "RedPacketNodeManager",
                            "first packet onclick open"
                        )
                        // The chain goes on from here: a later cancel must not end the node again.
                        dialog.setOnCancelListener(null)
                        listener.onNodeEnd(
                            detail,
                            NodeEndState(this@DialogNode.getName(), "dialog_onclick_open")
                        )
                        b.a(dialogType, "main_btn")
                    }
                })
                dialog.setCloseClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Logger.d(
                            "RedPacketNodeManager",
                            "first packet onclick close"
                        )
                        // Clearing curRedDialog here lets a later run of this node build a new
                        // dialog instead of meeting the check above with the old one.
                        dialog.dismiss()
                        detail.curRedDialog = null
                        listener.onNodeEnd(
                            detail,
                            NodeEndState(this@DialogNode.getName(), "dialog_onclick_close")
                        )
                        b.a(dialogType, "close")
                    }
                })
                // An outside tap cancels the dialog: the node ends as on the close button.
                dialog.setOnCancelListener {
                    detail.curRedDialog = null
                    listener.onNodeEnd(detail, NodeEndState(getName(), "dialog_onclick_close"))
                }
                // After show() the node does not end by itself. The listener is called only from
                // the button or close clicks, or an outside tap.
                dialog.show()
                // isShow is set only after show(), so no failure path of this run sets it.
                detail.isShow = true
                b.a(dialogType)
                return
            }
            listener.onNodeEnd(
                detail, NodeEndState(getName(), "red_packet_failed")
            )
            return
        }
    }
}
