/*
 * Shows the second red-packet dialog for the current task and ends the node according to how the
 * user leaves it. run resolves the packet model the same way as the reward node and builds a
 * RedPacketDialog2 over a RedPacketDialogPresenter. It picks an event name from the model's flags
 * and passes it to b.a when the dialog is shown and when either button is clicked.
 * detail.curRedDialog is the shared state: a dialog is built only while it is null, and the close
 * button and cancel clear it again.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.view.View

import com.bytedance.ug.sdk.luckycat.impl.dialog.b
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacket.dialog.RedPacketDialog2
import com.alralin.nounsdk.proguard.redpacket.presenter.RedPacketDialogPresenter
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

class SecondDialogNode : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeName start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_failed"))
            return
        }

        // A task key missing from packetMap ends the node as failed before any dialog is built.
        val packetModel = detail.packetMap[detail.taskKeys[detail.index]] ?: run {
            listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_failed"))
            return
        }

        // When a dialog is already held, run neither shows another nor calls the listener.
        if (detail.curRedDialog == null) {
            detail.curRedDialog = RedPacketDialog2(detail.context, RedPacketDialogPresenter(packetModel))
            // login is checked before adShow: login true, adShow true and withdraw false gives
            // "newuser_redpack_again_login_wallet", and with neither flag set the unknown name is
            // used.
            val event = when {
                packetModel.login -> {
                    if (packetModel.withdraw) {
                        "newuser_redpack_again_login_withdraw"
                    } else {
                        "newuser_redpack_again_login_wallet"
                    }
                }
                packetModel.adShow -> {
                    if (packetModel.withdraw) {
                        "newuser_redpack_again_ad_withdraw"
                    } else {
                        "newuser_redpack_again_ad_wallet"
                    }
                }
                else -> "newuser_redpack_again_unknown"
            }
            (detail.curRedDialog as? RedPacketDialog2)?.also { newDialog ->
                newDialog.setConfirmListener(View.OnClickListener {
                    Logger.d("RedPacketNodeManager", "second packet onclick open")
                    // Confirm ends the node but leaves the dialog showing and curRedDialog set;
                    // a later cancel must not end the node again.
                    newDialog.setOnCancelListener(null)
                    listener.onNodeEnd(detail, NodeEndState(nodeName, "dialog_onclick_open"))
                    b.a(event, "main_btn")
                })
                newDialog.setCloseListener(View.OnClickListener {
                    Logger.d("RedPacketNodeManager", "second packet onclick close")
                    // dismiss, unlike cancel, does not run the cancel listener, so the node ends
                    // only once on this path.
                    newDialog.dismiss()
                    detail.curRedDialog = null
                    listener.onNodeEnd(detail, NodeEndState(nodeName, "dialog_onclick_close"))
                    b.a(event, "close")
                })
                // An outside tap cancels the dialog: the node ends as on the close button.
                newDialog.setOnCancelListener {
                    detail.curRedDialog = null
                    listener.onNodeEnd(detail, NodeEndState(nodeName, "dialog_onclick_close"))
                }
                newDialog.show()
                // isShow is set only after show has been called.
                detail.isShow = true
                b.a(event)
            } ?: run {
                listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_failed"))
            }
        }
    }
}
