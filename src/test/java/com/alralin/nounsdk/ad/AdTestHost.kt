package com.alralin.nounsdk.ad

import com.alralin.nounsdk.closeShownDialogs
import android.app.Activity
import android.app.ActivityThread
import android.app.servertransaction.ActivityLifecycleItem
import android.os.Looper
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.backend.BackendStandIn
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.NounSettingsManager
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.bytedance.applog.AppLog
import com.ss.union.game.sdk.ad.LGAdStandIn
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The host's side of the ad tests: the backend stand-in, NounSDK.init with boot settings that a
 * test may change, the host's screen, and the system's part for the screens that the SDK and the
 * ad network start.
 */
class AdTestHost {
    val app = RuntimeEnvironment.getApplication()!!
    val backend = BackendStandIn.start()

    /** The rits of this test's last start, so that no ad that an earlier start cached is reused. */
    private val id = 100_000 + (System.nanoTime() % 100_000).toInt()
    private var starts = 0
    var splashRit = ""
    var rewardRit = ""
    var screenRit = 0
    lateinit var host: ActivityController<Activity>

    /** The activities opened for the SDK and the ad network, oldest first, and their controllers. */
    val opened = mutableListOf<Activity>()
    val controllers = mutableListOf<ActivityController<Activity>>()

    init {
        LGAdStandIn.reset()
        AppLog.events.clear()
    }

    /** Starts the SDK with the boot settings that [edit] changes (their data) and opens the host's screen. */
    fun start(edit: (JSONObject) -> Unit = {}): Activity {
        screenRit = id * 100 + starts++
        splashRit = "splash$screenRit"
        rewardRit = "reward$screenRit"
        NetworkClient.baseUrl = backend.baseUrl
        val boot = JSONObject(File(BackendStandIn.DEFAULT_DATA_FILE).readText()).getJSONObject(BOOT)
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

    /** Runs the main looper (and waits for the SDK's worker threads) until [done]. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            openStarted()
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
        return Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }.get().also { opened.add(it) }
    }

    /** The ad screens opened so far. */
    fun adScreens() = opened.filter { it.javaClass.simpleName == "StandInAdActivity" }

    fun events(name: String) = AppLog.events.filter { it.name == name }.map { it.params ?: JSONObject() }

    /** Closes what the screens left open, lets the SDK's timers that guard a start run out (they outlive a test), then stops the backend. */
    fun stop() {
        closeShownDialogs()
        run(1000)
        backend.stop()
    }

    companion object {
        const val BOOT = "/sp/api/init/boot_settings"
        const val STEP = 100L
    }
}
