/*
 * Receives the result of a withdrawal started by RedPacketWithdrawNode and ends that node's step.
 * On success it passes the response's amount and type to
 * WithDrawSuccessDialogActivity.a.startActivity and asks the wallet service to refresh. It then
 * reports "red_packet_success" 4000 ms later on the main thread. On failure it opens a schema
 * page, refreshes the wallet and reports "red_packet_failed". The reward and taskKey it holds are
 * not read.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.AppRouter
import com.alralin.nounsdk.proguard.withdraw.WithdrawListener
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback

internal class WithdrawCallback(
    private val reward: RedPacketReward,
    private val node: RedPacketWithdrawNode,
    private val detail: RedPacketNodeDetail,
    private val taskKey: String,
    private val listener: NodeCallback
) : WithdrawListener {
    // A cancelled withdrawal ends the chain as a failed one does.
    override fun onWithdrawCancel() {
        listener.onNodeEnd(detail, NodeEndState(node.nodeLabel, "red_packet_failed"))
    }

    override fun onWithdrawFailed(code: Int, msg: String) {

        Logger.d("RedPacketNodeManager", "with draw fail, code = $code , msg = $msg")
        // run on openSchema's result only orders the wallet refresh and the node end after the
        // page is opened; the result itself is not used.
        AppRouter.getInstance().openSchema(
            detail.context,
            SchemaModel.Builder()
                .setPageType(15)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false)
                .build()
        ).run {
            ServiceManager.getInstance().getService(IWalletService::class.java)
                .notifyUpdateWallet()
            listener.onNodeEnd(detail, NodeEndState(node.nodeLabel, "red_packet_failed"))
        }
    }

    override fun onWithdrawSuccess(resp: WithdrawResponse) {
        Logger.d("RedPacketNodeManager", "with draw success resp = $resp")
        WithDrawSuccessDialogActivity.a.startActivity(detail.context, resp.amount, resp.type)
        ServiceManager.getInstance().getService(IWalletService::class.java)
            .notifyUpdateWallet()

        // The end is posted on the main looper, so the chain continues on the main thread even if
        // this callback arrives elsewhere.
        Handler(Looper.getMainLooper()).postDelayed({
            listener.onNodeEnd(detail, NodeEndState(node.nodeLabel, "red_packet_success"))
        }, 4000)
    }
}
