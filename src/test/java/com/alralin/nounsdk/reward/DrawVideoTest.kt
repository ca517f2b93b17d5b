/*
 * Tests the full-screen draw-video activity that the reward SDK's red-packet click opens, and the
 * timed tip on that screen's pendant. Before each test, startSdk runs NounSDK.init and waits until
 * the reward SDK's start appears in the init task log. After each test, the backend is stopped.
 * openScreen performs the click on a bare host activity, then builds the screen from the intent
 * that Robolectric recorded, so the screen gets exactly the extras the click put in. texts reads
 * every shown text view in the window.
 */
package com.alralin.nounsdk.reward

import com.alralin.nounsdk.startBackend
import android.app.Activity
import android.os.Looper
import com.bytedance.alralin.reward.core.helper.DefaultDrawVideoFullScreenActivity
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.core.helper.RedConfigHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The draw-video screen that the reward SDK's red-packet click opens, and the scene tips on its pendant (job 27). */
@RunWith(RobolectricTestRunner::class)
class DrawVideoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test object is built, so it is already running when startSdk runs in start.
     */
    private val backend = startBackend()

    @Before
    fun start() {
        startSdk()
    }

    @After
    fun stop() = backend.stop()

    /** Opens the screen as the content SDK's draw-video button does, through the reward SDK's red-packet function. */
    private fun openScreen(): DefaultDrawVideoFullScreenActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The !! makes the test fail here if the SDK start left no red config.
        RedConfigHolder.redConfig!!.catFunction.clickDJXButton(host, DpSDKClickType.DRAW_VIDEO, emptyMap())
        // Takes the intent that the click started, so the next line can build the screen from it.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(DefaultDrawVideoFullScreenActivity::class.java, intent).setup().get()
    }

    private fun texts(screen: Activity) = shownTexts(screen.window.decorView).map { it.text.toString() }

    @Test
    fun theScreenPlaysTheDrawFeedAndBackRefreshesItThenLeaves() {
        val screen = openScreen()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After 5 s of main-looper time, the position must read 0:05 to 0:09 of a 1:00 episode.
        // The regex allows up to 4 s of start delay. The assertion message lists all the texts.
        assertTrue(texts(screen).toString(), texts(screen).any { it.matches(Regex("第1集 播放中 0:0[5-9] / 1:00")) })
        screen.onBackPressed()
        // The first back press refreshes the feed instead of leaving, so the position goes back to
        // 0:00.
        assertFalse(screen.isFinishing)
        assertTrue(texts(screen).any { it.startsWith("第1集 播放中 0:00") })
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPlayingVideoShowsTheVideoScenesTipOnItsPendantForThreeSeconds() {
        val screen = openScreen()
        // idle() runs only the tasks that are due now, so the tip is checked as soon as the screen
        // plays.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, texts(screen).count { it == "读文章看视频\n才能赚钱哦" })
        // After 3 more seconds the tip must be gone and the pendant must show its own label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(texts(screen).contains("读文章看视频\n才能赚钱哦"))
        assertTrue(texts(screen).contains("领红包"))
    }
}
