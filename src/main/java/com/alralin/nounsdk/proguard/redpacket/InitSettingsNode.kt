/*
 * Fetches the init settings from the config manager's base URL on a ThreadPlus worker and reports
 * to the NodeCallback on the main thread through a Handler. run only submits SettingsFetchTask and
 * returns, so the node ends later, once the response has been checked. The task reads
 * extra.ab_config.ab_params, parses that text as JSON and looks for pangle_reward.is_sp_redpack.
 * Only a true flag posts red_packet_success; every other outcome posts one of four runnables that
 * all end the node with red_packet_failed. detail is never read here, only handed back to the
 * listener, so a null detail still gets a callback.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.feedback.ResponseUtils2 as ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacketmodel.NodeEndState
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketNodeDetail
import com.alralin.nounsdk.proguard.redpacketnode.NodeCallback
import com.alralin.nounsdk.proguard.redpacketnode.RedPacketNode
import org.json.JSONObject

/**
 * 初始化 settings 配置
 */
class InitSettingsNode : RedPacketNode {
    private val path = "/reward/customer/init/settings"
    /**
     * Bound to the main looper, so every listener call below happens on the main thread, whichever
     * worker ran the request.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun run(detail: RedPacketNodeDetail?, listener: NodeCallback) {
        Logger.d("RedPacketNodeManager", "process: ${getName()} start")
        // Returns at once: the request that waits for the response runs on the worker, and the
        // result arrives later through handler.
        ThreadPlus.submitRunnable(SettingsFetchTask(listener, detail))
    }

    private inner class SettingsFetchTask(
        private val listener: NodeCallback,
        private val detail: RedPacketNodeDetail?
    ) : Runnable {
        override fun run() {
            val response = LuckyCatConfigManager.getInstance().request(
                1024 * 20,
                UrlUtils.appendParams(LuckyCatConfigManager.getInstance().baseUrl + path, HashMap())
            )
            if (response != null && response.content.isNotEmpty()) {
                val data = runCatching { JSONObject(response.content) }.getOrNull()
                // A body that is not JSON, or lacks either "code" or "message", is reported the
                // same way as an empty or absent response.
                if (data != null && data.has("code") && data.has("message")) {
                    // A code other than 0 ends as failure even if extra and its settings are
                    // present in the body.
                    val code = ResponseUtils.getIntErrorCode(data)
                    ResponseUtils.getMessage(data)
                    if (code == 0) {
                        val extra = data.optJSONObject("extra")
                        val abConfig = extra?.optJSONObject("ab_config")
                        // abParams is null when extra or ab_config is absent or ab_params is empty.
                        // ab_params holds JSON text, not an object, so it is parsed a second time below.
                        val abParams = abConfig?.optString("ab_params")?.ifEmpty { null }
                        // For example, ab_params of {"pangle_reward":{"is_sp_redpack":true}}
                        // reaches success. {"pangle_reward":{}} ends as failure, because
                        // optBoolean falls back to false when the flag is missing.
                        if (abParams != null) {
                            val config = runCatching { JSONObject(abParams) }.getOrNull()?.optJSONObject("pangle_reward")
                            // Only an explicit true for is_sp_redpack inside pangle_reward counts
                            // as success. ab_params that is not JSON, a missing pangle_reward
                            // object or a missing flag ends as failure.
                            if (config != null && config.optBoolean("is_sp_redpack")) {
                                handler.post(SuccessPostRunnable())
                            } else {
                                handler.post(RedpackFailRunnable())
                            }
                        } else {
                            handler.post(ParseFailRunnable())
                        }
                    } else {
                        handler.post(ConfigFailRunnable())
                    }
                } else {
                    handler.post(NetworkFailRunnable())
                }
            } else {
                handler.post(NetworkFailRunnable())
            }
        }

        /**
         * This is the only runnable that reports success. The other four differ only in which
         * check failed, since each ends the node with the same failed state.
         */
        private inner class SuccessPostRunnable : Runnable {
            override fun run() {
                listener.onNodeEnd(
                    detail,
                    NodeEndState(this@InitSettingsNode.getName(), "red_packet_success")
                )
            }
        }

        private inner class RedpackFailRunnable : Runnable {
            override fun run() {
                listener.onNodeEnd(
                    detail,
                    NodeEndState(this@InitSettingsNode.getName(), "red_packet_failed")
                )
            }
        }

        private inner class ParseFailRunnable : Runnable {
            override fun run() {
                listener.onNodeEnd(
                    detail,
                    NodeEndState(this@InitSettingsNode.getName(), "red_packet_failed")
                )
            }
        }

        private inner class ConfigFailRunnable : Runnable {
            override fun run() {
                listener.onNodeEnd(
                    detail,
                    NodeEndState(this@InitSettingsNode.getName(), "red_packet_failed")
                )
            }
        }

        private inner class NetworkFailRunnable : Runnable {
            override fun run() {
                listener.onNodeEnd(
                    detail,
                    NodeEndState(this@InitSettingsNode.getName(), "red_packet_failed")
                )
            }
        }
    }
}
