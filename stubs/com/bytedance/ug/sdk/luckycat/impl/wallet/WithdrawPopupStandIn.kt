// Stand-in for the LuckyCat SDK's withdraw popup (outside code: the payout service that the project
// reaches as PopupService). It shows no popup of its own: it asks the backend to pay the amount to
// the request's channel, and tells the listener on the main thread (an answer with err_no 0 is paid).
package com.bytedance.ug.sdk.luckycat.impl.wallet

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.withdraw.PopupService
import com.alralin.nounsdk.proguard.withdraw.WithdrawListener
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

class WithdrawPopupStandIn : PopupService {
    override fun withdraw(request: WithdrawRequest, extra: JSONObject?, listener: WithdrawListener?) {
        val body = JSONObject().put("task_key", request.key).put("amount", request.amount)
            .put("channel", request.withdrawChannel.name).put("display_type", request.displayType)
            .put("extra_params", JSONObject(request.extraParams)).put("extra", extra)
        ThreadPlus.submitRunnable(Runnable {
            val config = LuckyCatConfigManager.getInstance()
            val answer = runCatching { JSONObject(config.request(0, config.baseUrl + PATH, body).content) }.getOrNull()
            val code = answer?.optInt("err_no", -1) ?: -1
            ThreadPlus.runInUIThread(Runnable {
                if (code == 0) listener?.onWithdrawSuccess(WithdrawResponse(request.amount, request.withdrawChannel.name))
                else listener?.onWithdrawFailed(code, answer?.optString("message") ?: "network error")
            })
        })
    }

    private companion object {
        const val PATH = "/reward/customer/withdraw"
    }
}
