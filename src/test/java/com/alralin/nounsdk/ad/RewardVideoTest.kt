package com.alralin.nounsdk.ad

import com.alralin.nounsdk.events
import android.app.Activity
import android.view.View
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ecpm.EcpmCallbackHub
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6: the reward video as the reward SDK asks for it (its ad config, LuckycatAdConfig), played as
 * a carousel whose pacing, bidding and close overlay come from the boot settings.
 */
@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {
    private val t = AdTestHost()
    private val seen = mutableListOf<String>()

    private val callback = object : IRewardVideoAdCallback {
        override fun onLoadSuccess(hitCache: Boolean, videoCached: Boolean) {}
        override fun onShow() { seen += "show" }
        override fun onClose(isAgainAd: Boolean) { seen += "close" }
        override fun onRewardSuccess(extra: JSONObject?, isAgainAd: Boolean) { seen += "reward ${extra?.optString("gm_ecpm")}" }
        override fun onClickBar(isAgainAd: Boolean) {}
        override fun onVideoComplete(isAgainAd: Boolean) {}
        override fun onSkip(isAgainAd: Boolean) {}
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) { seen += "fail $errorCode" }
    }

    @After
    fun stop() = t.stop()

    /** As the JS bridge (luckycatShowRewardVideoAd) asks the reward SDK's ad config. */
    private fun showRewardVideo(host: Activity) =
        LuckyCatConfigManager.getInstance().showRewardVideoAd(host, "task${t.screenRit}", JSONObject(), "task", callback)

    private fun appConfig(data: JSONObject) = data.getJSONObject("app_config")
    private fun bidding(data: JSONObject) = appConfig(data).getJSONObject("ad_config_list").getJSONObject("bidding_ad_config")

    @Test
    fun carouselFromTheBootSettingsPlaysRewardVideosAndReportsRewardAndClose() {
        // boot settings: 3 ads, the next after play_time 5 s; eCPM bidding against an interstitial; a close overlay
        val host = t.start()
        LGAdStandIn.reward.ecpm = "200"
        LGAdStandIn.reward.playMillis = 8000
        showRewardVideo(host)
        t.run(1000)
        val start = events("carousel_ads_start").single()
        assertEquals(listOf(1, 1, 1), listOf("carousel_type", "bidding_type", "close_type").map { start.getInt(it) })
        assertEquals(listOf(t.rewardRit, "${t.screenRit}"), LGAdStandIn.loads.take(2))
        val first = t.adScreens().single()
        assertNotNull(first.findViewById<View>(R.id.close_btn_iv))
        assertEquals(listOf("show"), seen)
        t.run(4500)
        // the next ad's screen is on top; the carousel closed the first ad's own screen, not the host's
        assertEquals(2, t.adScreens().size)
        assertTrue(first.isFinishing)
        assertFalse(host.isFinishing)
        t.run(14_000)
        assertEquals(3, t.adScreens().size)
        assertEquals(listOf("show", "reward 200", "close"), seen)
        assertTrue(t.adScreens().all { it.isFinishing })
        assertEquals(3, events("carousel_ads_end").single().getInt("ad_count_complete"))
    }

    @Test
    fun aShownAdsEcpmReachesTheHostCallback() {
        // job 9: the host's IEcpmCallback through EcpmCallbackHub; one that removes itself leaves the others theirs
        val got = mutableListOf<String>()
        EcpmCallbackHub.addCallback(object : IEcpmCallback {
            override fun onEcpm(ecpmInfo: EcpmInfo) { got += "once"; EcpmCallbackHub.removeCallback(this) }
        })
        EcpmCallbackHub.addCallback(object : IEcpmCallback {
            override fun onEcpm(ecpmInfo: EcpmInfo) { got += ecpmInfo.ecpm }
        })
        val host = t.start()
        LGAdStandIn.reward.ecpm = "300"
        showRewardVideo(host)
        t.run(30_000)
        assertEquals(listOf("once", "300"), got)
    }

    @Test
    fun anAdClosedBeforeItsPlayTimeEndsTheCarouselForGood() {
        // style 1 moves on after play_time (5 s); the user closes the first ad at once, and the network has no further ad
        val host = t.start { data -> bidding(data).put("bidding_type", 0) }
        LGAdStandIn.reward.userClosesEarly = true
        showRewardVideo(host)
        LGAdStandIn.reward.loadErrorCode = 40000
        t.run(1000)
        assertEquals(listOf("show", "close"), seen)
        val loads = LGAdStandIn.loads.size
        t.run(6000)
        assertEquals(loads, LGAdStandIn.loads.size)
    }

    @Test
    fun pacingFollowsTheCarouselStyle() {
        // ads play 6 s; play_time 5 s: style 1 moves on after play_time, style 0 when a video is complete, off: one ad
        val second = listOf<Int?>(null, 1, 0).map { style ->
            val host = t.start { data ->
                val carousel = appConfig(data).getJSONObject("carousel_ads_config")
                if (style == null) carousel.put("is_carousel_ads_enable", false) else carousel.put("play_style", style)
            }
            LGAdStandIn.reward.playMillis = 6000
            LGAdStandIn.reward.ecpm = "200"
            val before = t.adScreens().size
            showRewardVideo(host)
            t.run(5500)
            val at5 = t.adScreens().size - before
            t.run(1000)
            val at6 = t.adScreens().size - before
            t.run(30_000)
            at5 to at6
        }
        assertEquals(listOf(1 to 1, 2 to 2, 1 to 2), second)
    }

    @Test
    fun biddingFollowsTheBiddingType() {
        // type 1: the higher eCPM wins (here the interstitial); type 4: interstitials only; 0: the caller's reward rit only
        val shown = listOf(1, 4, 0).map { type ->
            val host = t.start { data -> bidding(data).put("bidding_type", type) }
            LGAdStandIn.interstitial.ecpm = "300"
            LGAdStandIn.loads.clear()
            showRewardVideo(host)
            t.run(1000)
            val adType = events("carousel_ads_showing").last().getInt("ad_type")
            t.run(30_000)
            val firstLoad = when (type) { 1 -> t.rewardRit; 4 -> "${t.screenRit}"; else -> "task${t.screenRit}" }
            Triple(type, adType, LGAdStandIn.loads.first() == firstLoad)
        }
        assertEquals(listOf(Triple(1, 9, true), Triple(4, 9, true), Triple(0, 5, true)), shown)
    }

    @Test
    fun closeOverlayEndsTheCarouselAtOnceAndNoOverlayWithoutTheSetting() {
        val host = t.start()
        LGAdStandIn.reward.playMillis = 60_000
        LGAdStandIn.reward.ecpm = "200"
        showRewardVideo(host)
        t.run(1000)
        val screen = t.adScreens().single()
        screen.findViewById<View>(R.id.close_btn_iv).performClick()
        assertEquals(listOf("show", "close"), seen)
        assertTrue(screen.isFinishing)
        assertFalse(host.isFinishing)
        // direct_close_num 0: no overlay
        val host2 = t.start { data -> appConfig(data).getJSONObject("ad_config_list").getJSONObject("close_strategy_config").put("direct_close_num", 0) }
        t.run(1000)
        LuckyCatConfigManager.getInstance().showRewardVideoAd(host2, "task${t.screenRit}", JSONObject(), "task", callback)
        t.run(1000)
        assertNull(t.adScreens().last().findViewById<View>(R.id.close_btn_iv))
        assertEquals(0, events("carousel_ads_start").last().getInt("close_type"))
    }

    @Test
    fun preloadReportsBackAndASecondStartWhileOneRunsIsRefused() {
        val host = t.start()
        LuckyCatConfigManager.getInstance().preloadAd(host, "task${t.screenRit}", null, callback)
        t.run(500)
        assertEquals(listOf("close"), seen)
        showRewardVideo(host)
        showRewardVideo(host)
        assertEquals(listOf("close", "fail 302"), seen)
    }

    @Test
    fun aStartIsRefusedForTheWholeGuardAfterAnEarlierOneEndedAtOnce() {
        val host = t.startPlainVideo()
        LGAdStandIn.reward.loadErrorCode = 40000
        showRewardVideo(host)
        t.run(500)
        LGAdStandIn.reward.loadErrorCode = 0
        showRewardVideo(host)
        t.run(400)
        // 800 ms from the second start have not passed: the first start's guard must not open it
        showRewardVideo(host)
        assertEquals(listOf("fail 300", "show", "fail 302"), seen)
    }
}
