package com.alralin.nounsdk.example

import android.graphics.Rect
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Starts the example host under Robolectric (the README's start command): the application
 * starts the SDK, then the activity opens once the SDK has its boot settings, and its splash ad
 * plays; it shows the drama centre (on a phone-sized screen), and a card click opens a drama.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class, qualifiers = "h800dp")
class ExampleHostRun {

    @Test
    fun run() {
        val end = System.currentTimeMillis() + 10_000
        while (BootSettingsManager.rawSettingsJson.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ExampleLog.print("activity started")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val centre = activity.findViewById<View>(ExampleActivity.CONTAINER_ID)
        ExampleLog.print("drama centre shows: " + visible(centre).filterIsInstance<TextView>()
            .map { it.text.toString() }.filter { it.isNotBlank() }.joinToString(" | "))
        val grid = visible(centre).filterIsInstance<RecyclerView>().first { it.id == R.id.noun_drama_one_rv_recycler }
        grid.getChildAt(0).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ExampleLog.print("card clicked, started ${intent.component?.className}" +
            " (drama_id=${intent.getLongExtra("drama_id", 0)}, enter_from=${intent.getStringExtra("enter_from")})")
    }

    /** The views on screen, in layout order. */
    private fun visible(view: View): List<View> = if (!view.isShown || !view.getGlobalVisibleRect(Rect())) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())
}
