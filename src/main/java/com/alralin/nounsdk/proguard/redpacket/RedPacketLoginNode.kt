/*
 * Starts a login through LuckyCatConfigManager for the task key at detail.index after dismissing
 * any current dialog. The login callback ends the node with "red_login_success" or
 * "red_login_failed", each after a toast. A null detail ends the node with "red_packet_failed" and
 * no login is attempted.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * Describe: 登录节点
 */
class RedPacketLoginNode : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            return
        }
        // 移除原有弹窗
        detail.curRedDialog?.let {
            // curRedDialog is dismissed but, unlike in the reward node, not set to null.
            it.dismiss()
        }
        // detail.index must lie within taskKeys, or this lookup throws before any callback; the
        // node ends only when the login callback fires.
        LuckyCatConfigManager.getInstance().login(detail.context, "", detail.taskKeys[detail.index], object : ILoginCallback{
            override fun loginSuccess() {
                Toast.makeText(detail.context, "登录成功",Toast.LENGTH_SHORT).show()
                // isLogin is set before the chain continues, so whatever runs next sees the
                // logged-in state.
                detail.isLogin = true
                Logger.d("RedPacketNodeManager", "login success")
                listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_login_success"))
            }

            override fun loginFailed(errCode: Int, errMsg: String?) {
                Logger.d("RedPacketNodeManager", "login failed")
                Toast.makeText(detail.context, "请先完成登录~",Toast.LENGTH_SHORT).show()
                listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_login_failed"))
            }
        })
    }
}
