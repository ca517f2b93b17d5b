package com.alralin.nounsdk.example

import android.os.Looper
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Starts the example host under Robolectric (the README's start command): the application
 * starts the SDK, then the activity opens once the SDK has its boot settings, and its splash ad plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleHostRun {

    @Test
    fun run() {
        val end = System.currentTimeMillis() + 10_000
        while (BootSettingsManager.rawSettingsJson.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ExampleLog.print("activity started")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }
}
