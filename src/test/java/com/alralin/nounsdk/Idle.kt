package com.alralin.nounsdk

import android.os.Looper
import com.alralin.nounsdk.backend.BackendStandIn
import com.alralin.nounsdk.core.login.guide.LoginGuideManager
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

const val BOOT = "/sp/api/init/boot_settings"
const val APP = "/sp/api/init/app_init_config"
const val TASKS = "/reward/customer/tasks/detail"

/** Runs the main looper, giving the SDK's worker threads time, until [done] holds (at most 10 s). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    assertTrue(done())
}

/**
 * Closes the dialogs a screen left open, as the user would, until the launch guide that a detail screen
 * started has ended: its red packet may still wait for the server, and a later test's main looper would not
 * run the answer. The main looper's time runs, so that a screen's frame lets the dialogs' messages through.
 */
fun closeShownDialogs() = idleUntil {
    org.robolectric.shadows.ShadowDialog.getShownDialogs().toList().forEach { it.cancel() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    !LoginGuideManager.redPacketPending && LoginGuideManager.dialog == null
}

/** Starts the backend stand-in, the SDK's server. */
fun startBackend() = BackendStandIn.start().also { NetworkClient.baseUrl = it.baseUrl }

/** The data file's answer for [path], a copy to change. */
fun dataAnswer(path: String) = JSONObject(File(BackendStandIn.DEFAULT_DATA_FILE).readText()).getJSONObject(path)

/** The params of the analytics events named [name]. */
fun events(name: String) = AppLog.events.filter { it.name == name }.map { it.params ?: JSONObject() }
