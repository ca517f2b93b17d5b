package com.alralin.nounsdk.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Starts the example host under Robolectric (the README's start command): the application
 * starts the SDK, then the activity opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleHostRun {

    @Test
    fun run() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ExampleLog.print("activity started")
    }
}
