/*
 * Checks that a result posted to Detector before the screen exists shows up on the
 * integration-check screen. The screen is started from the application context, so its intent must
 * carry FLAG_ACTIVITY_NEW_TASK. The test then builds the activity from that intent and reads its
 * shown texts.
 */
package com.alralin.nounsdk.reward

import android.content.Intent
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.detect.ui.UnitMainActivity
import com.bytedance.ug.sdk.detect.ui.UnitsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The integration-check screen (job 28). */
@RunWith(RobolectricTestRunner::class)
class IntegrationCheckTest {
    @Test
    fun theScreenShowsItsTabWithThePostedChecks() {
        // Posted before the screen opens, so the screen has to show results that were already
        // held.
        Detector.postDirectly(listOf(DetectResult.FATAL("AppLog", "did 获取超时")))
        val app = RuntimeEnvironment.getApplication()
        UnitMainActivity.startActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        // Android needs this flag when a non-activity context starts an activity.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val screen = Robolectric.buildActivity(UnitMainActivity::class.java, intent).setup().get()
        val texts = shownTexts(screen.window.decorView).map { it.text.toString() }
        // its one page, the checks' page
        assertEquals(listOf(UnitsFragment::class.java), screen.supportFragmentManager.fragments.map { it.javaClass })
        // Each check is expected to read "[LEVEL] tag", then a newline, then its message.
        assertTrue(texts.toString(), texts.any { it.contains("[FATAL] AppLog\ndid 获取超时") })
    }
}
