/*
 * Tests the cold-launch splash shown on the host's screen and the hot-start splash shown after the
 * app returns from the background. The callback's close type and the listener's progress both land
 * in seen as "close n", and the listener's finish lands as "finish n". endCodes reads the codes of
 * the noun_splash_ad_end events for one enter_from. Each test starts the host through AdTestHost
 * and stops it afterwards.
 */
package com.alralin.nounsdk.ad

import com.alralin.nounsdk.events
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.core.ad.splash.SplashAdContainerActivity
import com.alralin.nounsdk.core.ad.splash.SplashAdManager
import com.alralin.nounsdk.proguard.skit.SkitProgressListener
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 4 and 5: the cold-launch splash on the host's first screen, the hot-start splash after the background. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val t = AdTestHost()
    private val seen = mutableListOf<String>()

    private val callback = object : ISplashAdCallback {
        override fun onShow() { seen += "show" }
        override fun onClick() { seen += "click" }
        override fun onClose(closeType: Int) { seen += "close $closeType" }
    }
    private val listener = object : SkitProgressListener {
        // This uses the same word as the callback's onClose, so seen shows a close code without
        // telling which of the two reported it.
        override fun onProgress(code: Int) { seen += "close $code" }
        override fun onFinish(code: Int) { seen += "finish $code" }
    }

    @After
    fun stop() = t.stop()

    private fun endCodes(enterFrom: String) =
        events("noun_splash_ad_end").filter { it.getString("enter_from") == enterFrom }.map { it.getInt("code") }

    @Test
    fun coldSplashShowsOnTheHostScreenAndReportsItsCloseType() {
        val host = t.start()
        SplashAdManager.loadColdLaunchAd(host, callback, null)
        t.run(500)
        // An ad that plays through closes with type 2 and ends with code 0.
        assertEquals(listOf("show", "close 2"), seen)
        assertEquals(listOf(0), endCodes("cold_launch"))
        assertEquals(listOf(t.splashRit), LGAdStandIn.loads)
        // skipped: 1, clicked through: 3 (to the listener when the host gives one)
        LGAdStandIn.splash.userClosesEarly = true
        SplashAdManager.loadColdLaunchAd(host, callback, listener)
        // The outcome is replaced before the looper runs. The expected order shows that the load
        // started just above keeps its early close (type 1), and the next load gets the click
        // (type 3).
        LGAdStandIn.splash = LGAdStandIn.Outcome().apply { userClicks = true }
        t.run(500)
        SplashAdManager.loadColdLaunchAd(host, callback, listener)
        t.run(500)
        assertEquals(listOf("show", "close 2", "show", "close 1", "show", "click", "close 3"), seen)
    }

    @Test
    fun coldSplashReportsFirstLaunchDisabledLoadFailureAndTimeoutByTheirCodes() {
        // the first launch, with boot splash ads off: 1; the splash switch off: 2
        SplashAdManager.loadColdLaunchAd(t.start { it.getJSONObject("switch_settings").put("is_boot_splash_ad_enable", false) }, callback, listener)
        SplashAdManager.loadColdLaunchAd(t.start { it.getJSONObject("switch_settings").put("is_splash_ad_enable", false) }, callback, listener)
        // no ad: 3; past the 7 s budget from the privacy confirmation (NounSDK.init): 4
        val host = t.start()
        LGAdStandIn.splash.loadErrorCode = 40000
        SplashAdManager.loadColdLaunchAd(host, callback, listener)
        // Running 7000 ms uses up the budget counted from NounSDK.init, so the next load ends with
        // code 4.
        t.run(7000)
        SplashAdManager.loadColdLaunchAd(host, callback, listener)
        assertEquals(listOf("finish 1", "finish 2", "finish 3", "finish 4"), seen)
        assertEquals(listOf(1, 2, 3, 4), endCodes("cold_launch"))
        // Only one load reached the ad network across the four starts, so codes 1, 2 and 4 end
        // without a load.
        assertEquals(listOf(t.splashRit), LGAdStandIn.loads)
    }

    @Test
    fun coldSplashLoadedAfterTheHostScreenFinishedIsDestroyedUnshown() {
        val host = t.start()
        SplashAdManager.loadColdLaunchAd(host, callback, listener)
        // The host finishes before the looper runs, so the ad that loads later is never shown: the
        // listener gets code 100 and the splash is destroyed.
        host.finish()
        t.run(500)
        assertEquals(listOf("finish 100"), seen)
        assertEquals(listOf(t.splashRit), LGAdStandIn.destroyedSplashes)
    }

    @Test
    fun hotStartSplashShowsOnlyAfterTheBackgroundInterval() {
        t.start()
        t.host.pause().stop()
        // After 299 s, a second under hot_start_interval, returning starts no screen and sends no
        // hot_launch event.
        t.run(299_000)
        t.host.restart().resume()
        t.run(500)
        assertNull(shadowOf(t.app).peekNextStartedActivity())
        assertEquals(emptyList<Int>(), endCodes("hot_launch"))
        // 300 s in the background (hot_start_interval): the ad shows in its own screen, which closes with it
        t.host.pause().stop()
        // After a full 300 s, returning opens the splash in its own container screen. Its end
        // event has code 0, and the screen is finishing once the ad closes.
        t.run(300_000)
        t.host.restart().resume()
        t.run(500)
        val screen = t.opened.single()
        assertTrue(screen is SplashAdContainerActivity)
        assertEquals(listOf(0), endCodes("hot_launch"))
        assertTrue(screen.isFinishing)
    }
}
