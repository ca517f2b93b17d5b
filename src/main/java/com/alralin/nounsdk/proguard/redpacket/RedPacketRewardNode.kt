/*
 * Obtains the reward for the task key at detail.index. It either reuses one already stored in
 * detail.redPacketReward or requests one through RewardApiCaller with RewardDetailParser. The node
 * ends with "get_red_withdraw" when the reward has a non-blank withdrawKey and with
 * "get_red_reward" otherwise; a failed request or a null result ends it with "red_packet_failed".
 * A fetched reward is stored on detail together with the CurrentRewardData from the callback,
 * where the dialog and withdraw nodes read it.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.impl.view.loading.i
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.reward.RewardApi.RewardApiCaller
import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.RewardRequest
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

/**
 * Describe:获取领奖弹窗信息节点
 */
class RedPacketRewardNode : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeLabel start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            return
        }
        // 移除原有弹窗
        detail.curRedDialog?.let {
            it.dismiss()
            detail.curRedDialog = null
        }

        // 检测是否有预拉取，如果有则直接返回，没有则拉取
        var redPacketReward: RedPacketReward? = detail.redPacketReward
        if (redPacketReward != null) {
            // A reward that is already stored skips both the loading display and the request;
            // blank means empty or whitespace only.
            var str = if(redPacketReward.withdrawKey.isBlank()) "get_red_reward" else "get_red_withdraw"
            listener.onNodeEnd(detail, NodeEndState(nodeLabel, str))
            return
        }

        // 进行loading弹窗显示
        val loading = i("领奖中", detail.context)
        // The object created above is shown before the request and dismissed first in each
        // callback, so it stays up exactly as long as the request.
        loading.show()

        // 拉取领奖弹窗
        val rewardRequest = RewardRequest(detail.taskKeys[detail.index])
        RewardApiCaller.requestReward(rewardRequest, RewardDetailParser(), object :
            RewardCallback<RedPacketReward> {
            override fun onSuccess(
                rewardResult: RedPacketReward?,
                currentRewardData: CurrentRewardData?
            ) {
                loading.dismiss()

                // The current reward data is attached before the reward is stored, so the dialog
                // node can pass it on; a null result falls through to "red_packet_failed" below.
                rewardResult?.let { currentReward ->
                    currentReward.currentRewardData = currentRewardData
                    detail.redPacketReward = currentReward
                    var str = if(currentReward.withdrawKey.isBlank()) "get_red_reward" else "get_red_withdraw"
                    listener.onNodeEnd(detail, NodeEndState(nodeLabel, str))
                    return@onSuccess
                }
                listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                loading.dismiss()
                Logger.d("RedPacketNodeManager", "onFailed: go reward errCode = $errCode , errMsg = $errMsg")
                listener.onNodeEnd(detail, NodeEndState(nodeLabel, "red_packet_failed"))
            }
        })
    }
}
