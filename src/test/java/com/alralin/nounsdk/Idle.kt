package com.alralin.nounsdk

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper, giving the SDK's worker threads time, until [done] holds (at most 10 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    assertTrue(done())
}

/** Closes the dialogs a screen left open, as the user would (the launch guide's red packet among them). */
fun closeShownDialogs() {
    org.robolectric.shadows.ShadowDialog.getShownDialogs().toList().forEach { it.cancel() }
    ShadowLooper.idleMainLooper()
}
