package com.alralin.nounsdk.reward

import com.alralin.nounsdk.TASKS
import com.alralin.nounsdk.closeShownDialogs
import com.alralin.nounsdk.dataAnswer
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.ad.AdTestHost
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 23's claim by video: the sign-in card plays a reward video, then shows the reward that the server gives for it. */
@RunWith(RobolectricTestRunner::class)
class CashSignInVideoTest {
    private val t = AdTestHost()

    @After
    fun stop() {
        t.stop()
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
    }

    @Test
    fun aClaimByVideoShowsTheServersRewardForTheVideoAndARefusedOneShowsNone() {
        // one plain reward video (no carousel, no bidding); today's claim asks for a video of this test's slot
        ApiSp.getInstance(NounLogUtils.KEY_INIT_LOG).clear()
        t.startPlainVideo()
        t.idleUntil { rewardSdkStarted() }
        val detail = dataAnswer(TASKS)
        val tasks = detail.getJSONObject("data").getJSONArray("tasks")
        val task = (0 until tasks.length()).map { tasks.getJSONObject(it) }.single { it.getString("task_key") == "sp_cash_sign_in" }.put("complete_status", 1)
        task.getJSONObject("task_play_conf").getJSONArray("rit_conf").getJSONObject(0).put("id", "${t.screenRit + 2}")
        t.backend.setResponse(TASKS, detail.toString())
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "u1").put("is_login", true), null)
        val centre = DramaCenterFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        val cards = centre.view!!.findViewById<ViewGroup>(R.id.cash_sign_in_pendant)
        t.idleUntil { cards.childCount == 1 && cards.getChildAt(0).findViewById<TextView>(R.id.btn).text == "去领取" }
        val button = cards.getChildAt(0).findViewById<TextView>(R.id.btn)
        button.performClick()
        // the card's refresh after the claim gets no answer: it still offers today's claim
        t.backend.fail(TASKS, 500)
        t.runUntil { t.adScreens().size == 1 && ShadowDialog.getLatestDialog() is a }
        assertEquals("sp_cash_sign_in", JSONObject(t.backend.received.single { it.path == "/reward/customer/tasks/done" }.body).getString("task_key"))
        val extra = task.getJSONObject("server_extra")
        val today = (0 until extra.getJSONArray("day_list").length()).map { extra.getJSONArray("day_list").getJSONObject(it) }.single { it.getInt("day_no") == extra.getInt("today") }
        assertEquals(listOf("+${today.getInt("reward_amount")} ${today.getString("reward_type")}"), shownRewards())
        // a second video: the server refuses its reward, and the card shows none (not the first video's again)
        closeShownDialogs()
        button.performClick()
        t.runUntil { ShadowToast.getTextOfLatestToast() == "网络不佳，请稍后重试" || ShadowDialog.getLatestDialog().let { it is a && it.isShowing } }
        assertEquals(2, t.adScreens().size)
        assertEquals("网络不佳，请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
