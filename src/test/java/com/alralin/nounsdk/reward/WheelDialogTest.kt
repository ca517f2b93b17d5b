/*
 * Tests the lucky-wheel screen that a web page opens through the luckycatShowLotteryPopup bridge,
 * and the wallet withdraw dialog that a cash draw leads to. start sets up a plain reward video,
 * gives the app an icon and makes a WebView the activity's content. It then waits until bridge
 * calls are handled. answerTheDraw must run before the draw, because it sets the backend's answer
 * to /reward/customer/tasks/done. openWheel collects every answer the page gets, and endStatuses
 * reads data.end_status from each one. Each test drives its wheel's lifecycle to destroy, so the
 * next wheel can open.
 */
package com.alralin.nounsdk.reward

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alralin.nounsdk.ad.AdTestHost
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.WalletChangedEvent
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogActivityV2
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WalletWithdrawDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Job 25: the lucky-wheel dialog that a page opens through luckycatShowLotteryPopup, and the wallet withdraw dialog. */
@RunWith(RobolectricTestRunner::class)
class WheelDialogTest {
    private val t = AdTestHost()
    private lateinit var activity: Activity
    private lateinit var page: WebView
    /**
     * The cast fails here if the reward SDK's browser service is of another type.
     */
    private val browser get() = RewardSDK.browserService() as LuckyCatServiceStandIn

    @Before
    fun start() {
        // one plain reward video per ad (no carousel, no bidding); the reward SDK's bridges registered
        activity = t.startPlainVideo()
        // the device knows the app's icon, which the dialogs show
        shadowOf(activity.packageManager).setApplicationIcon(activity.packageName, ColorDrawable(Color.RED))
        page = WebView(activity).apply { loadUrl("https://sp-api.alpha.example/task") }
        activity.setContentView(page)
        // callBridge returns false until bridges are registered. Retrying it makes sure every test
        // starts with them in place.
        t.idleUntil { browser.callBridge(activity, page, "nounQueryDramaDetail", JSONObject()) {} }
    }

    @After
    fun stop() = t.stop()

    /** The page opens the wheel; returns the answers that the page gets and the wheel's screen. */
    private fun openWheel(): Pair<List<Map<String, Any?>>, ActivityController<WxRotateDialogActivityV2>> {
        val answers = mutableListOf<Map<String, Any?>>()
        // The wheel's task: its title, the close text, and a progress of 3 used out of 3 allowed.
        val task = JSONObject().put("title", "幸运大转盘").put("close_text", "放弃奖励")
            .put("process_info", JSONObject().put("limits", 3).put("action_times", 3))
        // The rit is one above the screen rit, which start set up for a plain video.
        val params = JSONObject().put("data", JSONObject().put("task_key", "wx_lottery").put("rit", t.screenRit + 1).put("server_extra", task))
        assertTrue(browser.callBridge(activity, page, "luckycatShowLotteryPopup", params) { answers += it })
        // The bridge call starts the wheel as a new activity, and the test builds it from that
        // intent.
        val wheel = Robolectric.buildActivity(WxRotateDialogActivityV2::class.java, shadowOf(t.app).nextStartedActivity).setup()
        // The title comes from the task's server_extra.
        assertEquals("幸运大转盘", wheel.get().findViewById<TextView>(R.id.title_text).text)
        return answers to wheel
    }

    /** The draw pays [reward]; with [withdrawKey], as cash to withdraw under that key. */
    private fun answerTheDraw(reward: JSONObject, withdrawKey: String? = null) = t.backend.setResponse(
        "/reward/customer/tasks/done", JSONObject().put("err_no", 0).put("data", JSONObject()
            .put("reward_list", JSONArray().put(reward)).put("process_info", JSONObject().put("limits", 3).put("action_times", 3))
            .put("lucky_draw_result", withdrawKey?.let { JSONObject().put("task_key", it).put("cash_amount", reward.getInt("amount")) })).toString()
    )

    /** The page opens the wheel and the user draws 0.88 yuan in cash; returns the answers, the wheel and its withdraw dialog. */
    private fun drawCash(): Triple<List<Map<String, Any?>>, ActivityController<WxRotateDialogActivityV2>, Dialog> {
        // The amount is in hundredths of a yuan: 88 becomes the "0.88" that the withdraw dialog
        // must show.
        answerTheDraw(JSONObject().put("type", "rmb").put("amount", 88))
        val (answers, wheel) = openWheel()
        wheel.get().findViewById<View>(R.id.btn_container).performClick()
        // Runs until the withdraw dialog is the latest one shown.
        t.runUntil { ShadowDialog.getLatestDialog() is WalletWithdrawDialog }
        return Triple(answers, wheel, ShadowDialog.getLatestDialog())
    }

    /**
     * The cast fails if an answer has no data map.
     */
    private fun endStatuses(answers: List<Map<String, Any?>>) = answers.map { (it["data"] as Map<*, *>)["end_status"] }

    @Test
    fun theWheelPlaysARewardVideoAndReportsItsRewardAndClosingReportsOnce() {
        // A non-cash reward, so no withdraw dialog comes up.
        answerTheDraw(JSONObject().put("type", "exp").put("amount", 100))
        val (answers, wheel) = openWheel()
        wheel.get().findViewById<View>(R.id.btn_container).performClick()
        // a tap on close while the draw runs neither closes the wheel nor answers the page
        wheel.get().findViewById<View>(R.id.close).performClick()
        assertFalse(wheel.get().isFinishing)
        t.runUntil { answers.isNotEmpty() }
        // Exactly one reward video was shown for the draw.
        assertEquals(1, t.adScreens().size)
        // One answer with end status 0, and its payload carries the exp reward. The wheel then
        // closes by itself.
        assertEquals(listOf(0), endStatuses(answers))
        assertTrue((answers[0]["data"] as Map<*, *>)["data"].toString().contains("\"exp\""))
        assertTrue(wheel.get().isFinishing)
        wheel.pause().stop().destroy()
        // a second wheel may open now; turning the device does not close it, closing it reports 31003 once
        val (closed, second) = openWheel()
        // recreate rebuilds the screen the way a rotation does. The page must hear nothing from
        // it.
        second.recreate()
        assertTrue(closed.isEmpty())
        second.get().findViewById<View>(R.id.close).performClick()
        second.pause().stop().destroy()
        // Closing the second wheel adds one 31003 to its own answers and leaves the first wheel's
        // answers unchanged.
        assertEquals(listOf(0), endStatuses(answers))
        assertEquals(listOf(31003), endStatuses(closed))
    }

    @Test
    fun aCashDrawShowsTheWithdrawDialogWithItsAmountAndThenTheRewardDialog() {
        val (answers, wheel, withdraw) = drawCash()
        assertEquals("0.88", withdraw.findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text).text)
        // Confirming the withdraw leads on to the reward dialog, which must be showing.
        withdraw.findViewById<View>(R.id.confirm_btn).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is a && ShadowDialog.getLatestDialog().isShowing)
        wheel.pause().stop().destroy()
        // the page heard that the user won
        assertEquals(listOf(0), endStatuses(answers))
    }

    @Test
    fun aCashWithdrawWhoseLoginTheUserDeclinesClosesTheWheel() {
        // A guest who is not logged in, so a cash withdraw asks for login.
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
        // The withdraw key adds a lucky_draw_result with cash_amount 88, which leads to the login
        // guide.
        answerTheDraw(JSONObject().put("type", "rmb").put("amount", 88), "wx_withdraw_weixin")
        val (answers, wheel) = openWheel()
        wheel.get().findViewById<View>(R.id.btn_container).performClick()
        t.runUntil { LoginGuideManager.dialog != null }
        // The user closes the login guide instead of logging in.
        LoginGuideManager.dialog!!.requireViewById<View>(R.id.noun_login_guide_close).performClick()
        // Declining the login closes the wheel, yet the page's answer stays at end status 0.
        t.idleUntil { wheel.get().isFinishing }
        assertEquals(listOf(0), endStatuses(answers))
        wheel.pause().stop().destroy()
    }

    @Test
    fun theWithdrawDialogOfAPageThatClosesOpensNoRewardDialogAndATapOnceItIsGoneDoesNothing() {
        val (_, wheel, withdraw) = drawCash()
        var refreshes = 0
        val wallet = object : BusSubscriber {
            override fun onBusEvent(event: BusEvent?) { if (event is WalletChangedEvent) refreshes++ }
        }
        // Registered after the draw, so only wallet changes from the taps below are counted.
        EventBus.register(wallet)
        try {
            // The page closes before the confirm tap, so the confirm must not open a reward
            // dialog.
            activity.finish()
            withdraw.findViewById<View>(R.id.confirm_btn).performClick()
            // a second tap that lands after the dialog has gone
            withdraw.findViewById<View>(R.id.alralin_dialog_withdraw_close).performClick()
            assertTrue(ShadowDialog.getShownDialogs().none { it is a })
            // The confirm still sends exactly one WalletChangedEvent, and the later close tap adds
            // none.
            assertEquals(1, refreshes)
        } finally {
            // Unregistered in finally, so the subscriber does not outlive a failed test.
            EventBus.unregister(wallet)
        }
        wheel.pause().stop().destroy()
    }
}
