package com.alralin.nounsdk.example

import android.app.Activity
import android.content.Intent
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
 * plays; it shows the drama centre (on a phone-sized screen), the server's boot drama opens in the
 * detail screen, and a card click opens its drama there too.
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
        run(5_000)
        val centre = activity.findViewById<View>(android.R.id.content)
        ExampleLog.print("drama centre shows: " + texts(centre).joinToString(" | "))
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
            ExampleLog.print("boot drama opened: " + show(it))
        }
        val grid = visible(centre).filterIsInstance<RecyclerView>().first { it.id == R.id.noun_drama_one_rv_recycler }
        grid.getChildAt(0).performClick()
        ExampleLog.print("card clicked: " + show(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity))
    }

    /** Runs [millis] of the host's time in steps, leaving the SDK's backend time to answer. */
    private fun run(millis: Long) = repeat((millis / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /** Opens the screen that [intent] starts, lets it play 2 s, and tells what it shows. */
    private fun show(intent: Intent): String {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        run(2_000)
        return type.simpleName + ": " + texts(screen.window.decorView).joinToString(" | ")
    }

    private fun texts(view: View) = visible(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The views on screen, in layout order. */
    private fun visible(view: View): List<View> = if (!view.isShown || !view.getGlobalVisibleRect(Rect())) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())
}
