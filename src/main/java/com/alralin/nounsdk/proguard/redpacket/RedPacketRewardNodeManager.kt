/*
 * Plays a rewarded video ad for the current task of a red-packet flow and ends the node once the
 * ad's reward phase finishes. run resolves the packet model from detail.taskKeys at detail.index
 * and hands its rit and task key to CommonAdLoader. The callback shares one local reward: onReward
 * fills it from the response JSON, and onRewardEnd copies it into detail.redPacketReward before
 * ending the node. A null detail, or a key with no model, ends the node at once with
 * "red_packet_failed".
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketReward
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode

import org.json.JSONObject

class RedPacketRewardNodeManager : RedPacketNode {

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: $nodeName start")
        if (detail == null) {
            Logger.d("RedPacketNodeManager", "detail is null")
            listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_failed"))
            return
        }

        // detail.index must lie within taskKeys; the same key names both the ad request and the
        // task.
        val key = detail.taskKeys[detail.index]
        val packetModel =
            detail.packetMap[detail.taskKeys[detail.index]] ?: run {
                listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_failed"))
                return
            }

        // Stays null unless onReward gets non-null data that parses, so detail.redPacketReward can
        // be null even when the node reports success.
        var reward: RedPacketReward? = null

        CommonAdLoader.startExcitingVideoAdWithTask(
            detail.context,
            CommonAdLoader.ExcitingVideoAdRequest(packetModel.rit, key),
            key,
            null,
            true,
            object : AdTaskCallback() {
                override fun onReward(isSuccess: Boolean, data: JSONObject?) {
                    super.onReward(isSuccess, data)
                    // Any exception while parsing is swallowed and leaves reward unchanged, for
                    // example JSONArray.get(0) on an empty reward_list.
                    runCatching {
                        data?.let {
                            Logger.d("RedPacketNodeManager", "reward success")
                            // Only the first reward_list entry is read; a missing array or a
                            // non-object entry yields type "" and amount 0.
                            val type =
                                (data.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optString(
                                    "type"
                                ) ?: ""
                            val amount =
                                (data.optJSONArray("reward_list")?.get(0) as? JSONObject)?.optInt(
                                    "amount"
                                ) ?: 0
                            val taskKey =
                                data.optJSONObject("withdraw_info")?.optString("task_key")
                                    ?: ""
                            val cashAmount =
                                data.optJSONObject("withdraw_info")?.optInt("cash_amount") ?: 0
                            reward = RedPacketReward(type, amount, cashAmount, taskKey)
                        }
                    }
                }

                override fun onRewardEnd(isSuccess: Boolean, isRewarded: Boolean) {
                    super.onRewardEnd(isSuccess, isRewarded)
                    Logger.d("RedPacketNodeManager", "on reward end, $reward")
                    detail.redPacketReward = reward
                    // Ends with "red_packet_success" whatever isSuccess and isRewarded say; later
                    // nodes see the outcome through detail.redPacketReward.
                    listener.onNodeEnd(detail, NodeEndState(nodeName, "red_packet_success"))
                }
            }
        )
    }
}
