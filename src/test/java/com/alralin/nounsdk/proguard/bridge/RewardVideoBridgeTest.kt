/*
 * Starts an ad host whose app settings switch carousel ads off and gives its reward video a fixed
 * play time and eCPM. It then calls luckycatShowRewardVideoAd from a WebView page. The first
 * answer comes back through the callback. Later status changes reach the page only as evaluated
 * JavaScript, which the test reads from the WebView's shadow after each t.run call.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.alralin.nounsdk.ad.AdTestHost
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** luckycatShowRewardVideoAd, called by a page, plays the reward video and reports its status to the page. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoBridgeTest {
    private val t = AdTestHost()

    @After
    fun stop() = t.stop()

    @Test
    fun thePageHearsTheVideoShowAndClose() {
        // The edit switches carousel ads off in the app settings the host starts with.
        val host = t.start { data -> data.getJSONObject("app_config").getJSONObject("carousel_ads_config").put("is_carousel_ads_enable", false) }
        // A 3000 ms play: the check after 1000 ms falls inside it, and the check after a further
        // 5000 ms falls after it has ended.
        LGAdStandIn.reward.playMillis = 3000
        LGAdStandIn.reward.ecpm = "200"
        val page = WebView(host).apply { loadUrl("https://reward-api.gamma.example/task") }
        host.setContentView(page)
        val browser = RewardSDK.browserService() as LuckyCatServiceStandIn
        val answers = mutableListOf<Map<String, Any?>>()
        // Every answer is appended, so list order follows call order; putOpt leaves data out
        // entirely when it is null.
        fun call(data: JSONObject?) = browser.callBridge(host, page, "luckycatShowRewardVideoAd", JSONObject().putOpt("data", data)) { answers.add(it) }
        // once the reward SDK's start has registered the page's bridges
        t.idleUntil { browser.callBridge(host, page, "nounQueryDramaDetail", JSONObject()) {} }
        assertTrue(call(JSONObject().put("ad_rit", "task${t.screenRit}")))
        // Code 1 comes back at once, before the video has played.
        assertEquals(listOf<Any?>(1), answers.map { it["code"] })
        t.run(1000)
        // The script evaluated 1000 ms in, inside the 3000 ms play, sends
        // rewardAdVideoStatusChange with result_code 3 and is_award_again false.
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("\"rewardAdVideoStatusChange\",{detail:{\"is_new_version\":true,\"is_award_again\":false,\"result_code\":3"))
        t.run(5000)
        // After the play has ended, the newest script carries result_code 7.
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("\"result_code\":7"))
        // no data: code 2 with 90031
        call(null)
        assertEquals(2, answers.last()["code"])
        assertEquals(90031, (answers.last()["data"] as Map<*, *>)["error_code"])
    }
}
