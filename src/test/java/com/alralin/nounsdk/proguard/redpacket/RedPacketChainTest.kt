/*
 * Runs the new-user red-packet chain from RewardSDK.tryShowRedPacketV2 through its dialogs, the
 * login guide, the reward ad, and the claim and withdraw requests. Every end state the listener
 * receives is recorded. Setup logs out to a guest, clears the init log, starts the plain-video
 * host, waits for the reward SDK and serves a task list cut down to the two sp_package_redpack
 * packets. Tests edit that list through packets, tap dialog buttons and wait with t.idleUntil.
 * They then check the end states, the task keys that claimed reads from tasks/done bodies, the ad
 * screens and the popup events.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.alralin.nounsdk.TASKS
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.events
import com.alralin.nounsdk.reward.rewardSdkStarted
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alralin.nounsdk.ad.AdTestHost
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogUtils
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.WalletChangedEvent
import com.alralin.nounsdk.proguard.login.LoginUserInfo
import com.alralin.nounsdk.proguard.login.UserInfoManager
import com.alralin.nounsdk.proguard.redpacket.dialog.RedPacketDialog
import com.alralin.nounsdk.proguard.redpacket.dialog.RedPacketDialog2
import com.alralin.nounsdk.signin.SignInStandIn
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketTaskListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.TaskEndState
import com.bytedance.ug.sdk.luckycat.impl.dialog.a
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 20: the new-user red packet that the login guide hands to the reward SDK, through the node
 * chain, its dialogs, login, ad, claim and withdraw against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RedPacketChainTest {
    private val t = AdTestHost()
    /**
     * Every end state, in order; tests use its size to tell how many chains have ended.
     */
    private val ends = mutableListOf<TaskEndState>()
    private val listener = object : IRedPacketTaskListener {
        override fun onEnd(status: TaskEndState) { ends += status }
    }
    private lateinit var activity: Activity

    @Before
    fun start() {
        // A logged-out guest and an empty init log, so each chain starts from the same state.
        UserInfoManager.updateUserInfo(JSONObject().put("user_id", "guest").put("is_login", false), null)
        ApiSp.getInstance(NounLogUtils.KEY_INIT_LOG).clear()
        // one plain reward video per ad (no carousel, no bidding); the reward SDK started
        activity = t.startPlainVideo()
        t.idleUntil { rewardSdkStarted() }
        // Serves the unedited two-packet list; a test that calls packets again replaces this
        // answer.
        packets {}
    }

    @After
    fun stop() {
        t.stop()
    }

    /** The two packets of the data file, the ad one with this test's rit, as [edit] changes them. */
    private fun packets(edit: (JSONArray) -> Unit) {
        val detail = dataAnswer(TASKS)
        val all = detail.getJSONObject("data").getJSONArray("tasks")
        // Keeps only tasks whose key starts with sp_package_redpack, in data-file order, so index
        // 0 is the first packet and index 1 the second.
        val tasks = JSONArray((0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("task_key").startsWith("sp_package_redpack") })
        detail.getJSONObject("data").put("tasks", tasks)
        // The second packet's first rit becomes rp followed by the host's screenRit.
        tasks.getJSONObject(1).getJSONObject("task_play_conf").getJSONArray("rit_conf").getJSONObject(0).put("id", "rp${t.screenRit}")
        // Edits run after the rit is set, so an edit that removes index 1 also drops that rit.
        edit(tasks)
        t.backend.setResponse(TASKS, detail.toString())
    }

    private inline fun <reified T : Dialog> dialog(): T {
        // Waits until the newest dialog is a showing T; a closing dialog or one of another type
        // keeps the poll going.
        t.idleUntil { ShadowDialog.getLatestDialog().let { it is T && it.isShowing } }
        return ShadowDialog.getLatestDialog() as T
    }

    private fun Dialog.click(id: Int) = requireViewById<View>(id).performClick()

    /**
     * The task_key of every tasks/done request, in the order they were sent.
     */
    private fun claimed() = t.backend.received.filter { it.path == DONE }.map { JSONObject(it.body).getString("task_key") }

    @Test
    fun twoPacketsClaimThroughLoginAndTheAdShowTheirRewardsAndEndShowing() {
        // The sign-in that the login guide runs will return user u1.
        SignInStandIn.signInNext(LoginUserInfo("u1"))
        RewardSDK.tryShowRedPacketV2(activity, listener)
        // the first packet asks for login: its button waits for the privacy box
        val first = dialog<RedPacketDialog>()
        assertEquals("50", first.requireViewById<TextView>(R.id.luckycat_tv_max_cash).text.toString())
        first.click(R.id.luckycat_iv_btn)
        // While the privacy box is unchecked, a tap neither closes the packet nor opens the login
        // guide.
        assertTrue(first.isShowing && LoginGuideManager.dialog == null)
        first.requireViewById<CheckBox>(R.id.luckycat_iv_privacy_check).isChecked = true
        first.click(R.id.luckycat_iv_btn)
        // the reward SDK's login: the login guide
        t.idleUntil { LoginGuideManager.dialog != null }
        LoginGuideManager.dialog!!.click(R.id.noun_login_guide_confirm)
        // A dialog of type a shows next and is dismissed before the claims are checked.
        dialog<a>().dismiss()
        assertEquals(listOf("sp_package_redpack"), claimed())
        // the second packet pays after its ad
        dialog<RedPacketDialog2>().click(R.id.luckycat_iv_btn)
        t.runUntil { t.adScreens().singleOrNull()?.isFinishing == true }
        dialog<a>().dismiss()
        t.idleUntil { ends.isNotEmpty() }
        // One end state for the whole chain, sent after both packets.
        assertEquals(listOf(TaskEndState.STATUS_SHOWING), ends)
        assertEquals(listOf("sp_package_redpack", "sp_package_redpack_second"), claimed())
        // Only one ad screen was opened across the chain.
        assertEquals(1, t.adScreens().size)
        assertEquals("u1", UserInfoManager.getLoginUserInfo()?.userId)
        // Each packet's popup is reported once, in order.
        assertEquals(listOf("newuser_redpack_login_withdraw", "newuser_redpack_again_ad_wallet"),
            events("popup_show").map { it.getString("popup_type") })
    }

    @Test
    fun closingADialogEndsTheChainAndAStartMeanwhileIsDropped() {
        // an ad packet first: closing it ends the chain (a closed packet without ad still pays)
        packets { it.getJSONObject(0).getJSONObject("server_extra").put("is_ad", true).put("is_login", false) }
        RewardSDK.tryShowRedPacketV2(activity, listener)
        val first = dialog<RedPacketDialog>()
        val dropped = mutableListOf<TaskEndState>()
        // A second start while the first chain's dialog is up; its own list shows it never gets an
        // end state.
        RewardSDK.tryShowRedPacketV2(activity, object : IRedPacketTaskListener {
            override fun onEnd(status: TaskEndState) { dropped += status }
        })
        first.click(R.id.luckycat_iv_close)
        t.idleUntil { ends.isNotEmpty() }
        assertFalse(first.isShowing)
        // One task fetch only, so the dropped start did not fetch.
        assertEquals(1, t.backend.received.count { it.path == TASKS })
        // the next start runs; a tap outside its dialog (a cancel) closes it the same way
        RewardSDK.tryShowRedPacketV2(activity, listener)
        val again = dialog<RedPacketDialog>()
        // A new dialog instance, so the first chain's dialog was not reused.
        assertNotSame(first, again)
        again.cancel()
        t.idleUntil { ends.size == 2 }
        assertEquals(listOf(TaskEndState.STATUS_SHOWING, TaskEndState.STATUS_SHOWING), ends)
        // The dropped start got no end state and no packet was claimed.
        assertTrue(dropped.isEmpty() && claimed().isEmpty())
    }

    @Test
    fun theAbFlagOffOrNoAbParamsEndsNotShownAndTheLoginGuideShowsItsOwnDialog() {
        // ab_params is itself a JSON string inside the answer, with pangle_reward.is_sp_redpack
        // set to false.
        t.backend.setResponse(SETTINGS, """{"err_no":0,"message":"success","code":0,"extra":{"ab_config":{"ab_params":"{\"pangle_reward\":{\"is_sp_redpack\":false}}"}}}""")
        LoginGuideManager.show(activity, GuideStyle.RED_PACKET_V2, null)
        t.idleUntil { LoginGuideManager.dialog != null }
        // With the flag off, the guide keeps no packet pending and shows its own dialog.
        assertFalse(LoginGuideManager.redPacketPending)
        LoginGuideManager.dialog!!.click(R.id.noun_login_guide_close)
        // settings with no ab_params, then with ab_params that are not JSON
        t.backend.setResponse(SETTINGS, """{"err_no":0,"message":"success","code":0,"extra":{"ab_config":{}}}""")
        RewardSDK.tryShowRedPacketV2(activity, listener)
        t.idleUntil { ends.isNotEmpty() }
        t.backend.setResponse(SETTINGS, """{"err_no":0,"message":"success","code":0,"extra":{"ab_config":{"ab_params":"pangle_reward"}}}""")
        RewardSDK.tryShowRedPacketV2(activity, listener)
        t.idleUntil { ends.size == 2 }
        assertEquals(listOf(TaskEndState.STATUS_NOT_SHOW, TaskEndState.STATUS_NOT_SHOW), ends)
        // No task fetch in any of the three cases, so each one ended before the tasks request.
        assertEquals(0, t.backend.received.count { it.path == TASKS })
    }

    @Test
    fun anAnswerThatIsNotJsonEndsNotShownAndATaskThatIsNoObjectIsPassedOver() {
        // The good settings answer is read first so it can be served again after the HTML answer.
        val settings = dataAnswer(SETTINGS).toString()
        t.backend.setResponse(SETTINGS, "<html>502 Bad Gateway</html>")
        RewardSDK.tryShowRedPacketV2(activity, listener)
        t.idleUntil { ends.isNotEmpty() }
        t.backend.setResponse(SETTINGS, settings)
        // Good settings but an HTML task answer, so the second start also ends not shown.
        t.backend.setResponse(TASKS, "<html>502 Bad Gateway</html>")
        RewardSDK.tryShowRedPacketV2(activity, listener)
        t.idleUntil { ends.size == 2 }
        assertEquals(listOf(TaskEndState.STATUS_NOT_SHOW, TaskEndState.STATUS_NOT_SHOW), ends)
        // a task list with an entry that is no object still shows its packets (an ad one, which closing ends)
        packets { it.put(0); it.getJSONObject(0).getJSONObject("server_extra").put("is_ad", true).put("is_login", false) }
        RewardSDK.tryShowRedPacketV2(activity, listener)
        dialog<RedPacketDialog>().click(R.id.luckycat_iv_close)
        t.idleUntil { ends.size == 3 }
        assertEquals(TaskEndState.STATUS_SHOWING, ends[2])
    }

    @Test
    fun aPageThatClosesWhileAPacketIsClaimedEndsTheChain() {
        // Removes the second packet, leaving a single packet that pays without login.
        packets { it.remove(1); it.getJSONObject(0).getJSONObject("server_extra").put("is_login", false) }
        RewardSDK.tryShowRedPacketV2(activity, listener)
        dialog<RedPacketDialog>().click(R.id.luckycat_iv_btn)
        // the user leaves the page before the claim's answer
        activity.finish()
        t.idleUntil { ends.isNotEmpty() }
        // The claim was still sent exactly once.
        assertEquals(listOf("sp_package_redpack"), claimed())
        // No dialog of type a is left shown for the finished page.
        assertTrue(ShadowDialog.getShownDialogs().none { it is a })
    }

    @Test
    fun aWithdrawPaysToTheKeysChannelShowsItsScreenAndRefreshesTheWallet() {
        // one packet without login or ad, whose reward is paid out to Alipay
        packets { it.remove(1); it.getJSONObject(0).getJSONObject("server_extra").put("is_login", false) }
        // The done answer pays 30 in rmb and asks for a 30 withdraw under sp_withdraw_alipay.
        t.backend.setResponse(DONE, """{"err_no":0,"message":"success","data":{"reward_list":[{"type":"rmb","amount":30}],
            "withdraw_info":{"task_key":"sp_withdraw_alipay","cash_amount":30}}}""")
        var refreshes = 0
        val wallet = object : BusSubscriber {
            // Counts only WalletChangedEvent; other bus events are ignored.
            override fun onBusEvent(event: BusEvent?) { if (event is WalletChangedEvent) refreshes++ }
        }
        EventBus.register(wallet)
        // The finally block unregisters even when an assert fails, so the subscriber never stays
        // on the bus for later tests.
        try {
            RewardSDK.tryShowRedPacketV2(activity, listener)
            val packet = dialog<RedPacketDialog>()
            packet.click(R.id.luckycat_iv_btn)
            // a tap outside the opened packet does not end its step a second time
            packet.cancel()
            t.idleUntil { t.opened.any { it is WithDrawSuccessDialogActivity } }
            // Exactly one withdraw request was sent, and its body gives the channel and the
            // amount.
            val request = JSONObject(t.backend.received.single { it.path == WITHDRAW }.body)
            assertEquals("ALIPAY", request.getString("channel"))
            assertEquals(30, request.getInt("amount"))
            // One wallet refresh for the single payout.
            assertEquals(1, refreshes)
            // the next packet is looked at 4 s after the payout
            assertTrue(ends.isEmpty())
            // Advances exactly the 4 s, after which the single end state has come.
            t.run(4000)
            assertEquals(listOf(TaskEndState.STATUS_SHOWING), ends)
        } finally {
            EventBus.unregister(wallet)
        }
    }

    private companion object {
        /**
         * SETTINGS carries the AB flag the chain checks first, DONE receives the claims, and
         * WITHDRAW receives the payout.
         */
        const val SETTINGS = "/reward/customer/init/settings"
        const val DONE = "/reward/customer/tasks/done"
        const val WITHDRAW = "/reward/customer/withdraw"
    }
}
