package com.alralin.nounsdk.reward

import com.alralin.nounsdk.TASKS
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.startBackend
import com.alralin.nounsdk.closeShownDialogs
import android.app.AlertDialog
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.core.center.DramaFeedFragment
import com.alralin.nounsdk.idleUntil
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.event.RewardDataEvent
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.bytedance.sdk.djx.DJXCatalogue
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ShortPlayTimerPendantView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Jobs 22 to 24: the pendants that the drama screens ask the reward SDK for, from NounSDK.init; and job 18's reward
 * events: a paid claim reaches the reward SDK's listeners and the app.
 */
@RunWith(RobolectricTestRunner::class)
class PendantTest {
    private val backend = startBackend()
    private lateinit var host: ActivityController<FragmentActivity>
    /** The app's side of the reward SDK (job 18): the rewards that it hears of. */
    private val rewards = mutableListOf<Any?>()
    private val app = object : BusSubscriber {
        override fun onBusEvent(event: BusEvent?) { if (event is RewardDataEvent) rewards += event.reward }
    }

    @Before
    fun start() {
        DJXCatalogue.load(File(DJXCatalogue.DEFAULT_FILE))
        startSdk()
        idleUntil { BootSettingsManager.spApiConfig.pendantConfig.timerPendantDuration == 30 }
    }

    @After
    fun stop() {
        EventBus.unregister(app)
        closeShownDialogs()
        backend.stop()
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
    }

    private fun show(fragment: Fragment) {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun run(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun container(fragment: Fragment, id: Int) = fragment.view!!.findViewById<ViewGroup>(id)

    private fun claims(task: String) =
        backend.received.count { it.path == "/reward/customer/tasks/done" && JSONObject(it.body).getString("task_key") == task }

    @Test
    fun theFeedsTimerCountsWithThePlayerCompletesByItselfOnlyTheFirstTimeAndShowsWhatTheServerAnswers() {
        EventBus.register(app)
        // shown as a host's pager shows it: visible to the user
        val feed = DramaFeedFragment().apply { userVisibleHint = true }
        show(feed)
        val pendants = container(feed, R.id.noun_reward_pendant_container)
        idleUntil { pendants.childCount == 1 }
        val timer = pendants.getChildAt(0) as ShortPlayTimerPendantView
        val text = timer.findViewById<TextView>(R.id.textview_view_duration)
        val left = { text.text.toString().removeSuffix("秒").toInt() }
        val wallet = container(feed, R.id.fl_reward_pendant_wallet_container).getChildAt(0) as TextView
        idleUntil { wallet.text == "钱包 1.50元" }
        // the player plays: the timer counts the settings' 30 s; a pause holds it
        run(10)
        assertEquals(20, left())
        host.pause()
        run(10)
        assertEquals(20, left())
        host.resume()
        run(19)
        assertEquals(0, claims(TIMER))
        // at the end it claims its reward by itself, once, shows the server's reward, and counts again from the next play
        run(2)
        idleUntil { claims(TIMER) == 1 && text.text == "30秒" }
        assertEquals(listOf("+50 rmb"), shownRewards())
        // the paid reward reaches the wallet, the reward SDK's listeners and the app
        idleUntil { wallet.text == "钱包 2.00元" && CurrentRewardData(0, 200) in rewards }
        assertTrue(ShadowLog.getLogsForTag("RewardSDKInitHelper").any { "TaskReward(taskKey=$TIMER, rewardType=rmb, amount=50)" in it.msg })
        closeShownDialogs()
        run(5)
        assertEquals(30, left())
        host.pause()
        host.resume()
        run(31)
        // the second completion waits for a tap
        assertEquals("领红包", text.text)
        assertEquals(1, claims(TIMER))
        timer.performClick()
        idleUntil { claims(TIMER) == 2 && text.text == "30秒" }
        closeShownDialogs()
        // the server's task now counts 2: the third claim is refused with its message, and the pendant is done
        val detail = dataAnswer(TASKS)
        val tasks = detail.getJSONObject("data").getJSONArray("tasks")
        (0 until tasks.length()).map { tasks.getJSONObject(it) }.single { it.getString("task_key") == TIMER }.getJSONObject("server_extra").put("residual_task_count", 2)
        backend.setResponse(TASKS, detail.toString())
        host.pause()
        host.resume()
        run(31)
        timer.performClick()
        idleUntil { claims(TIMER) == 3 && text.text == "明日再来" && wallet.text == "钱包 2.50元" }
        assertEquals("今日奖励已领完，明日再来", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCentreShowsTheWalletLevelAndSignInPendantsAndAClaimUpdatesTheCard() {
        val centre = DramaCenterFragment()
        show(centre)
        idleUntil { (container(centre, R.id.fl_reward_pendant_wallet_container).getChildAt(0) as? TextView)?.text == "钱包 1.50元" }
        assertEquals("等级", (container(centre, R.id.fl_reward_pendant_level_container).getChildAt(0) as TextView).text)
        val card = container(centre, R.id.cash_sign_in_pendant).getChildAt(0) as CashSignInPendantView
        val button = card.findViewById<TextView>(R.id.btn)
        idleUntil { button.text == "去领取" }
        val days = card.findViewById<RecyclerView>(R.id.day_container_v2)
        val day = { n: Int -> days.findViewHolderForAdapterPosition(n - 1)!!.itemView.findViewById<TextView>(R.id.day_tv).text.toString() }
        assertEquals("7天现金签到", card.findViewById<TextView>(R.id.title_text).text)
        assertEquals(7, days.adapter!!.itemCount)
        assertEquals(listOf("已领取", "已领取", "待领取", "第4天"), (1..4).map(day))
        assertEquals("0.8元", days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.amount_tv).text)
        // a signed-in user claims today's reward: the server's answer, then the card as the server now has it
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "u1").put("is_login", true), null)
        button.performClick()
        idleUntil { button.text == "明日可领" }
        assertEquals(1, claims("sp_cash_sign_in"))
        assertTrue(ShadowDialog.getLatestDialog() is a && ShadowDialog.getLatestDialog().isShowing)
        assertEquals("已领取", day(3))
        // a second claim today: the server refuses it, and the card says so with the server's message
        button.performClick()
        idleUntil { claims("sp_cash_sign_in") == 2 && ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("今日奖励已领完，明日再来 (10010)", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
    }

    private companion object {
        const val TIMER = "sp_timer_redpack"
    }
}
