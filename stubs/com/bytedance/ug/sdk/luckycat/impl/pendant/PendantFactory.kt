// Stand-in for the LuckyCat SDK (outside code): how its service makes the pendant that a page asks for
// (ILuckyCatService.createPendantView). The wallet and level pendants are plain labelled badges; the wallet's shows
// the user's cash from the reward server's current reward, fetched when it is made and on each WalletChangedEvent.
// The cash sign-in card and the watch-timer pendant are the SDK's views that the project's tree holds: the card loads
// its days; the timer gets its task (rewards left, seconds, ad slots) from the reward server's task detail, and each
// completion claims the task's reward, shows it in the reward dialog (a refusal's message as a toast), and then
// hands the pendant the task as it stands.
package com.bytedance.ug.sdk.luckycat.impl.pendant

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.common.ResultWrapper
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.event.WalletChangedEvent
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.reward.RewardApi
import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.RewardParser
import com.alralin.nounsdk.proguard.reward.RewardRequest
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.new_pendant.*
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaDetailFetcher
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.PendantModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ResetEvent
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ShortPlayTimerPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.VideoTaskModel
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

object PendantFactory {
    private const val TIMER_TASK = "sp_timer_redpack"
    private const val CURRENT_REWARD = "/reward/customer/current_reward"

    @Suppress("UNCHECKED_CAST")
    fun <T : IPendantView> create(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        val answer = { view: IPendantView? -> callback.onCreated(view as T?) }
        when (config) {
            is WalletPendantConfig -> answer(WalletPendantView(config.context))
            is LevelPendantConfig -> answer(LevelPendantView(config.context))
            is CashSignInPendantConfig -> answer(CashSignInPendantView(config, config.context).apply { refresh() })
            is TimerPendantConfig -> loadTimerTask { model ->
                answer(model?.let { timer(config, it) })
            }
            else -> answer(null)
        }
    }

    private fun timer(config: TimerPendantConfig, model: PendantModel) = ShortPlayTimerPendantView(config.context).apply {
        initModel(model, config)
        setTimerCompletionCallback(object : ResultWrapper<Any> {
            override fun onResult(result: Any?, code: Int, msg: String?) = claimTimerReward(config)
        })
    }

    /**
     * Claims the timer task's reward and shows it (a refusal: the server's message); the pendant then gets
     * the task as it stands and may complete again.
     */
    private fun claimTimerReward(config: TimerPendantConfig) {
        RewardApi.requestReward(RewardRequest(TIMER_TASK), object : RewardParser<JSONObject> {}, object : RewardCallback<JSONObject> {
            override fun onSuccess(reward: JSONObject?, rewardData: CurrentRewardData?) {
                ContextUtils.getActivity(config.context)?.let { a(it, DramaDetailFetcher.rewards(reward?.optJSONArray("reward_list")), true, rewardData).show() }
                ServiceManager.getInstance().getService(IWalletService::class.java)?.notifyUpdateWallet()
                reloadTimerTask()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LuckyCatConfigManager.getInstance().showToast(config.context, errorMsg)
                reloadTimerTask()
            }
        })
    }

    private fun reloadTimerTask() = loadTimerTask { model ->
        model?.let { EventBus.post(VideoTaskModel(it.videoViewingDuration, it.residualTaskCount)) }
        EventBus.post(ResetEvent(true))
    }

    /** The timer task from the task detail, on the main thread (null when the server has none). */
    private fun loadTimerTask(callback: (PendantModel?) -> Unit) = ThreadPlus.submitRunnable(Runnable {
        val model = DramaDetailFetcher.task(TIMER_TASK).second?.let { task ->
            runCatching {
                val extra = task.getJSONObject("server_extra")
                val rit = { type: Int -> DramaDetailFetcher.rits(task, type).firstOrNull() }
                PendantModel(extra.getInt("residual_task_count"), extra.getInt("video_viewing_duration"), rit(5), rit(6))
            }.getOrNull()
        }
        ThreadPlus.runInUIThread(Runnable { callback(model) })
    })

    /** The reward server's current reward (the balance, current_reward, and the last paid claim), on the main thread. */
    fun currentReward(callback: (JSONObject) -> Unit) = ThreadPlus.submitRunnable(Runnable {
        val data = NetworkClient.requestApi(CURRENT_REWARD)?.takeIf { it.isSuccess }?.data ?: return@Runnable
        ThreadPlus.runInUIThread(Runnable { callback(data) })
    })

    private fun badge(view: TextView, label: String, color: Int) = view.apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(color)
        setPadding(20, 12, 20, 12)
    }

    private class WalletPendantView(context: Context) : TextView(context), IWalletPendantView {
        private val walletChanged = object : BusSubscriber {
            override fun onBusEvent(event: BusEvent?) { if (event is WalletChangedEvent) showBalance() }
        }

        init {
            badge(this, "钱包", Color.rgb(230, 73, 73))
            showBalance()
        }

        private fun showBalance() = currentReward { text = "钱包 %.2f元".format((RewardApi.parseCurrentRewardData(it)?.cash ?: 0) / 100f) }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            EventBus.register(walletChanged)
        }

        override fun onDetachedFromWindow() {
            EventBus.unregister(walletChanged)
            super.onDetachedFromWindow()
        }

        override fun getView() = this
    }

    private class LevelPendantView(context: Context) : TextView(context), ILevelPendantView {
        init { badge(this, "等级", Color.rgb(64, 120, 200)) }

        override fun getView() = this
    }
}
