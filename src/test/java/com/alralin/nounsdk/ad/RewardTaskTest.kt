/*
 * Tests a reward-video task started through the AdLoader service: after the ad plays, the server's
 * tasks/done answer decides the reward. Before each test, the host starts the SDK with one plain
 * reward video per ad and registers a wallet service that counts its updates. After each test, the
 * host stops and the wallet service read at construction is registered again. Each task records
 * the callback's steps in seen and runs the screens until an "end" step arrives.
 */
package com.alralin.nounsdk.ad

import com.alralin.nounsdk.events
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader.ExcitingVideoAdRequest
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 8: a reward-video task through the AdLoader service that the reward parts look up: the ad
 * plays, and the task's reward comes from the server (the backend stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class RewardTaskTest {
    private val t = AdTestHost()
    private val seen = mutableListOf<String>()
    private var walletUpdates = 0

    /**
     * The steps are recorded as words, and a reward as the amount of the first reward_list entry
     * in the server's answer.
     */
    private val callback = object : AdTaskCallback() {
        override fun onShow(hasCache: Boolean) { seen += "show" }
        override fun onReward(isSuccess: Boolean, data: JSONObject?) {
            seen += "reward " + data?.getJSONArray("reward_list")?.getJSONObject(0)?.getInt("amount")
        }
        override fun onGetRewardFail(hasCache: Boolean) { seen += "no reward" }
        override fun onRewardEnd(isSuccess: Boolean, isRewarded: Boolean) { seen += "end $isSuccess $isRewarded" }
    }

    @Before
    fun start() {
        // one reward video per task (no carousel, no bidding); the reward SDK's wallet
        t.startPlainVideo()
        ServiceManager.getInstance().registerService(IWalletService::class.java, object : IWalletService {
            override fun notifyUpdateWallet() { walletUpdates++ }
        })
    }

    // the registry outlives the test: the SDK's own wallet goes back
    private val sdkWallet = ServiceManager.getInstance().getService(IWalletService::class.java)

    @After
    fun stop() {
        t.stop()
        // sdkWallet was read when this object was built, before start replaced the service, so
        // this puts back the service that was registered before.
        ServiceManager.getInstance().registerService(IWalletService::class.java, sdkWallet)
    }

    private fun runTask() {
        ServiceManager.getInstance().getService(AdLoader::class.java).loadExcitingVideoAdWithTask(
            t.host.get(), ExcitingVideoAdRequest("task${t.screenRit}", "sp_task"), "sp_task", null, true, callback
        )
        // runUntil gives up after 300 steps of 100 ms and fails the test if no "end" step came.
        t.runUntil { seen.lastOrNull()?.startsWith("end") == true }
    }

    @Test
    fun rewardTaskGetsItsRewardFromTheServer() {
        runTask()
        assertEquals(listOf("show", "reward 50", "end true true"), seen)
        // single fails unless exactly one done request reached the server.
        val request = t.backend.received.single { it.path == "/reward/customer/tasks/done" }
        assertEquals("sp_task", JSONObject(request.body).getString("task_key"))
        assertEquals(1, walletUpdates)
        assertEquals(listOf(0), events("inspire_ad_task_done_result").map { it.getInt("code") })
    }

    @Test
    fun aRefusedRewardOrAnUnwatchedAdEndsTheTaskWithoutReward() {
        // When the server refuses with err_no 10006, the ad still shows, but the callback reports
        // no reward and the done-result event carries 10006.
        t.backend.setResponse("/reward/customer/tasks/done", """{"err_no":10006,"message":"task done already"}""")
        runTask()
        assertEquals(listOf("show", "no reward", "end true false"), seen)
        assertEquals(listOf(10006), events("inspire_ad_task_done_result").map { it.getInt("code") })
        // the user closes the ad before its reward: no request
        seen.clear()
        // The ad is closed before its reward, so the end is reported as unsuccessful and no
        // further done request goes out: the count stays at the first run's one.
        LGAdStandIn.reward.userClosesEarly = true
        runTask()
        assertEquals(listOf("show", "end false false"), seen)
        assertEquals(1, t.backend.received.count { it.path == "/reward/customer/tasks/done" })
        // Neither the refused reward nor the unwatched ad notified the wallet.
        assertEquals(0, walletUpdates)
    }
}
