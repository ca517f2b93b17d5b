/*
 * Requests the details of the keys in detail.taskKeys in one call. Each returned task whose key
 * was requested is turned into a RedPacketModel and stored in detail.packetMap, which DialogNode
 * later reads by task key. The request and parsing run on a ThreadPlus worker, and the result is
 * posted to the main thread through handler, so packetMap is filled on the worker before the
 * callback runs. A code of 0 ends the node with red_packet_success even when no task could be
 * parsed. A null detail, an empty or non-JSON response, a body without code and message, or a
 * non-zero code ends it with red_packet_failed.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.feedback.ResponseUtils2 as ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketModel
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 请求任务详情
 */
class TaskDetailNode : RedPacketNode {
    private val path = "/reward/customer/tasks/detail"
    private val handler = Handler(Looper.getMainLooper())
    override fun run(
        detail: RedPacketNodeDetail?, listener: NodeCallback
    ) {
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
        // The body is built on the calling thread before submission, as {"task_keys":[...]} in
        // taskKeys order, with any repeated key sent again.
        val body = JSONObject()
        val keys = JSONArray()
        for (key in detail.taskKeys) {
            keys.put(key)
        }
        body.put("task_keys", keys)
        ThreadPlus.submitRunnable(object : Runnable {
            override fun run() {
                // Unlike InitSettingsNode, this call passes the JSON body with the plain URL
                // instead of appending parameters.
                val response = LuckyCatConfigManager.getInstance().request(
                    1024 * 20, LuckyCatConfigManager.getInstance().baseUrl + path, body
                )
                if (null != response && response.content.isNotEmpty()) {
                    val data = runCatching { JSONObject(response.content) }.getOrNull()
                    if (data != null && data.has("code") && data.has("message")) {
                        val code = ResponseUtils.getIntErrorCode(data)
                        ResponseUtils.getMessage(data)
                        val task_data = data.optJSONObject("data")
                        if (code == 0) {
                            val tasks = if (task_data != null) task_data.optJSONArray("tasks") else null
                            if (tasks != null) {
                                for (i in 0 until tasks.length()) {
                                    val task = tasks.optJSONObject(i) ?: continue
                                    val key = task.optString("task_key", "")
                                    // Entries that are not objects and tasks whose key was not
                                    // requested are ignored. A repeated key overwrites the earlier
                                    // model in packetMap.
                                    if (detail.taskKeys.contains(key)) {
                                        val redPacketModel = parseTask(task)
                                        if (null != redPacketModel) {
                                            detail.packetMap[key] = redPacketModel
                                            // For models that show an ad, a reward video is loaded
                                            // with the model's rit while still on the worker, so
                                            // loading starts before the success callback is
                                            // posted. An empty rit is passed as it is.
                                            if (redPacketModel.isAdShow) {
                                                CommonAdLoader.loadRewardVideoAd(
                                                    detail.context,
                                                    redPacketModel.rit,
                                                    JSONObject(),
                                                    null
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            //主线程回调
                            handler.post {
                                listener.onNodeEnd(
                                    detail,
                                    NodeEndState(this@TaskDetailNode.getName(), "red_packet_success")
                                )
                            }
                        } else {
                            handler.post {
                                listener.onNodeEnd(
                                    detail,
                                    NodeEndState(this@TaskDetailNode.getName(), "red_packet_failed")
                                )
                            }
                        }
                    } else {
                        handler.post {
                            listener.onNodeEnd(
                                detail,
                                NodeEndState(this@TaskDetailNode.getName(), "red_packet_failed")
                            )
                        }
                    }
                } else {
                    handler.post {
                        listener.onNodeEnd(
                            detail,
                            NodeEndState(this@TaskDetailNode.getName(), "red_packet_failed")
                        )
                    }
                }
            }
        })
    }

    //把任务配置解析为红包数据
    private fun parseTask(task: JSONObject?): RedPacketModel? {
        if (null == task) return null
        val taskShowConf = task.optJSONObject("task_show_conf")
        // The two defaults apply only when task_show_conf is absent. On a present object, a
        // missing title_text gives an empty string and a missing reward_text gives 0. reward_text
        // is divided by 100 with integer division, so 5000 gives "50", 1234 gives "12" and 0 gives
        // "0".
        val withdrawText: String = taskShowConf?.optString("title_text") ?: "恭喜！收到现金红包"
        val rewardText = ((taskShowConf?.optInt("reward_text") ?: 5000) / 100).toString()
        val completeStatus = task.optInt("complete_status", 1)
        // A task without a server_extra object yields no model, so its key gets no entry in
        // packetMap and DialogNode fails for it.
        val serverExtra = task.optJSONObject("server_extra") ?: return null
        val adShow = serverExtra.optBoolean("is_ad", false)
        val needLogin = serverExtra.optBoolean("is_login", false)
        val withdraw = serverExtra.optBoolean("is_withdraw", false)
        var adId: String = ""

        val playConf = task.optJSONObject("task_play_conf")
        if (playConf != null) {
            val ritConf = playConf.optJSONArray("rit_conf")
            if (ritConf != null && ritConf.length() > 0) {
                // Each entry of type 5 overwrites adId, so the last such entry wins; with none,
                // adId stays empty.
                for (index in 0 until ritConf.length()) {
                    val conf = ritConf[index] as? JSONObject
                    if (conf != null && (5 == conf.optInt("type"))) {
                        conf.optString("id")?.let { adId = it }
                    }
                }
            }
        }
        // The arguments are positional, in the order ad flag, withdraw, login, title, reward,
        // status, ad id. The three Booleans can be swapped and still compile.
        return RedPacketModel(adShow, withdraw, needLogin, withdrawText, rewardText, completeStatus, adId)
    }
}
