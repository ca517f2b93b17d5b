package com.alralin.nounsdk.ad

import com.alralin.nounsdk.BOOT
import com.alralin.nounsdk.closeShownDialogs
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.startBackend
import android.app.Activity
import android.app.ActivityThread
import android.app.servertransaction.ActivityLifecycleItem
import android.os.Looper
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.bytedance.applog.AppLog
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's side of the ad tests: the backend stand-in, NounSDK.init with boot settings that a
 * test may change, the host's screen, and the system's part for the screens that the SDK and the
 * ad network start.
 */
class AdTestHost {
    val app = RuntimeEnvironment.getApplication()!!
    val backend = startBackend()

    /** The rits of this test's last start, so that no ad that an earlier start cached is reused. */
    private val id = 100_000 + (System.nanoTime() % 100_000).toInt()
    private var starts = 0
    var screenRit = 0
    val splashRit get() = "splash$screenRit"
    val rewardRit get() = "reward$screenRit"
    lateinit var host: ActivityController<Activity>

    /** The activities opened for the SDK and the ad network, oldest first, and their controllers. */
    val controllers = mutableListOf<ActivityController<Activity>>()
    val opened get() = controllers.map { it.get() }

    init {
        LGAdStandIn.reset()
        AppLog.events.clear()
    }

    /** Starts the SDK with the boot settings that [edit] changes (their data) and opens the host's screen. */
    fun start(edit: (JSONObject) -> Unit = {}): Activity {
        screenRit = id * 100 + starts++
        val boot = dataAnswer(BOOT)
        val appConfig = boot.getJSONObject("data").getJSONObject("app_config")
        appConfig.getJSONObject("ad_config_list").getJSONObject("splash_ad_config").put("rit_id", splashRit)
        appConfig.getJSONObject("ad_config_list").getJSONObject("bidding_ad_config").put("screen_prime_rit_id", screenRit)
        appConfig.getJSONObject("carousel_ads_config").put("ad_id", rewardRit)
        // no boot drama opens over the host's screen, unless [edit] asks for it
        boot.getJSONObject("data").getJSONObject("switch_settings").put("is_skit_load_enable", false)
        edit(boot.getJSONObject("data"))
        backend.setResponse(BOOT, boot.toString())
        // the carousel's report is answered with no new strategy: the boot settings' stay
        backend.setResponse("/sp/api/user/action_report", "{\"err_no\":0,\"message\":\"success\",\"data\":{}}")
        NounSDK.init(NounSdkConfig(app, "site", "app", null, "cfg", "online"), null)
        idleUntil { BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit == splashRit }
        idleUntil { NounSettingsManager.settings.switchConfigs.splashAdHotStartEnable }
        host = Robolectric.buildActivity(Activity::class.java).setup()
        return host.get()
    }

    /** [start] with one plain reward video per ad (no carousel, no bidding), and [edit]'s further changes. */
    fun startPlainVideo(edit: (JSONObject) -> Unit = {}) = start { data ->
        data.getJSONObject("app_config").getJSONObject("carousel_ads_config").put("is_carousel_ads_enable", false)
        data.getJSONObject("app_config").getJSONObject("ad_config_list").getJSONObject("bidding_ad_config").put("bidding_type", 0)
        edit(data)
    }

    /** Runs the main looper (and waits for the SDK's worker threads) until [done], opening the screens started meanwhile. */
    fun idleUntil(done: () -> Boolean) = com.alralin.nounsdk.idleUntil { openStarted(); done() }

    /** Runs the screens' time (100 ms a step, an ad playing through) until [done], giving the server time to answer. */
    fun runUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            run(STEP)
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** Runs [millis] of the main looper's time, opening the screens started meanwhile. */
    fun run(millis: Long) {
        repeat((millis / STEP).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP))
            while (openStarted() != null) shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Opens the next started activity as the system does: the ones that it covers are paused first
     * (Robolectric leaves every activity record unpaused; the SDK finds the top activity by them).
     */
    fun openStarted(): Activity? {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        val thread = ActivityThread.currentActivityThread()
        val records = ActivityThread::class.java.getDeclaredField("mActivities").apply { isAccessible = true }.get(thread) as Map<*, *>
        records.values.forEach { (it as ActivityThread.ActivityClientRecord).setState(ActivityLifecycleItem.ON_PAUSE) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }.get()
    }

    /** The ad screens opened so far. */
    fun adScreens() = opened.filter { it.javaClass.simpleName == "StandInAdActivity" }

    /** Closes what the screens left open, lets the SDK's timers that guard a start run out (they outlive a test), then stops the backend. */
    fun stop() {
        closeShownDialogs()
        run(1000)
        backend.stop()
    }

    companion object {
        const val STEP = 100L
    }
}
