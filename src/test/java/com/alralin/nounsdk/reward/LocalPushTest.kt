/*
 * Tests the local push bar on the top page, both the one shown after the SDK starts and the ones
 * the host asks for with ILuckyCatService.tryShowPush. Events are read back from AppLog.events
 * through events(name), and start clears that list so counts cover only the current test. bar
 * tells whether any shown text on the page starts with TITLE. Only one push can show at a time: a
 * request made while one shows ends as PUSH_DUPLICATED. The slot frees when the shown push is
 * clicked or its time runs out.
 */
package com.alralin.nounsdk.reward

import com.alralin.nounsdk.events
import com.alralin.nounsdk.startBackend
import android.app.Activity
import android.os.Looper
import com.alralin.nounsdk.idleUntil
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Local push (job 26): after the start, and as the host asks for it through the LuckyCat service. */
@RunWith(RobolectricTestRunner::class)
class LocalPushTest {
    private val backend = startBackend()

    @Before
    fun start() {
        // Without this, events left by earlier tests would change the counts and the [0] lookups
        // below.
        AppLog.events.clear()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aScheduledPushShowsOnceOnTheTopPageAfterTheStartAndGoesWhenItsTimeIsUp() {
        // The page is created before startSdk, so it is the top page when the start's push shows.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        startSdk()
        idleUntil { events("alralin_luckycat_local_push_show").isNotEmpty() }
        assertTrue(bar(page))
        assertEquals("init", events("alralin_luckycat_local_push_show")[0].getString("reason"))
        // Six seconds is past the bar's shown time. The asserts expect one show, a TIMEOUT
        // dismissal and an end status of SHOWN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(!bar(page))
        assertEquals(1, events("alralin_luckycat_local_push_show").size)
        assertEquals("TIMEOUT", events("local_push_dismiss")[0].getString("dismiss_type"))
        assertEquals("SHOWN", events("local_push_end")[0].getString("end_status"))
    }

    @Test
    fun aSecondPushIsRejectedWhileOneShowsAndOneThatEndsAtOnceFreesItsSlot() {
        val service = ServiceManager.getInstance().getService(ILuckyCatService::class.java)
        val ends = mutableListOf<EndStatus>()
        val callback = object : AbsPushCallback() {
            override fun onEnd(endStatus: EndStatus) { ends.add(endStatus) }
        }
        // no live page: it ends at once
        service.tryShowPush(Robolectric.buildActivity(Activity::class.java).setup().destroy().get(), callback)
        // The destroyed page makes onEnd run before tryShowPush returns, so ends can be checked
        // right away without idling.
        assertEquals(listOf(EndStatus.NO_ACTIVITY), ends)

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.tryShowPush(page, callback)
        idleUntil { bar(page) }
        // Rejected on the spot because the first push still holds the slot.
        service.tryShowPush(page, callback)
        assertEquals(listOf(EndStatus.NO_ACTIVITY, EndStatus.PUSH_DUPLICATED), ends)

        // the shown one ends when clicked, and the next one shows
        shownTexts(page.window.decorView).first { it.text.startsWith(TITLE) }.performClick()
        // A click ends the shown push as SHOWN and frees the slot for the next call.
        assertEquals(EndStatus.SHOWN, ends.last())
        service.tryShowPush(page, callback)
        idleUntil { bar(page) }
        // Only the clicked push logs a click event, and a push asked for through the service logs
        // the reason "dev", not the "init" seen after the start.
        assertEquals(listOf("dev"), events("alralin_luckycat_local_push_clicked").map { it.getString("reason") })
        // Counts the two pushes that this test got shown.
        assertEquals(2, events("alralin_luckycat_local_push_show").size)
        // its time runs out: no push holds the slot for later tests
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    /**
     * Matches on the title prefix, since the bar's text may continue after it.
     */
    private fun bar(page: Activity) = shownTexts(page.window.decorView).any { it.text.startsWith(TITLE) }

    private companion object {
        /**
         * The prefix that identifies the push bar's title among the page's texts.
         */
        const val TITLE = "你有一个现金红包待领取"
    }
}
