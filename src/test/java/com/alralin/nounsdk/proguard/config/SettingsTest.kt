/*
 * Checks that boot and app settings fetched during NounSDK.init reach BootSettingsManager,
 * NounSettingsManager and UserInfoManager. It also checks that the copies kept in shared
 * preferences are used, or left alone, when the server fails or sends data that does not parse. A
 * further test reads a local switch back through a freshly loaded class. Each test marks the data
 * with a rit and a free-video count made from System.nanoTime. Tests wait either for those marks
 * or, when nothing visible changes, for the requests plus half a second of looper time.
 */
package com.alralin.nounsdk.proguard.config

import com.alralin.nounsdk.APP
import com.alralin.nounsdk.BOOT
import com.alralin.nounsdk.dataAnswer
import com.alralin.nounsdk.startBackend
import com.alralin.nounsdk.idleUntil
import android.content.Context
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.proguard.login.UserInfoManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** App settings, boot settings and local switches, from NounSDK.init through the real managers. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()
    // Values that no earlier test has left in the managers
    private val rit = "rit_" + System.nanoTime()
    /**
     * 10 plus the remainder of System.nanoTime by 1000; a time ending in 4321 gives 331.
     */
    private val freeCount = 10 + (System.nanoTime() % 1000).toInt()

    @After
    fun stop() = backend.stop()

    private fun init() = NounSDK.init(NounSdkConfig(app, "site", "app", null, "cfg", "online"), null)

    /** The data file's answer for [path], its data marked with this test's values. */
    private fun answer(path: String): JSONObject {
        val json = dataAnswer(path)
        val data = json.getJSONObject("data")
        // optJSONObject lets an answer without app_config skip the edit, but once app_config is
        // present each inner getJSONObject throws if its level is missing.
        data.optJSONObject("app_config")?.getJSONObject("ad_config_list")?.getJSONObject("splash_ad_config")?.put("rit_id", rit)
        // The free-video count is written only when video_config is an object.
        data.optJSONObject("video_config")?.put("free_video_number", freeCount)
        return json
    }

    /** Waits until the server was asked for [paths], then gives their answers' work time to end. */
    private fun settleAfter(vararg paths: String) {
        // Waits until every listed path has been requested, in any order.
        idleUntil { backend.received.map { it.path }.containsAll(paths.toList()) }
        // The answers' work gives no signal to wait on, so the main looper is idled for a fixed
        // 500 ms of wall-clock time.
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
    }

    @Test
    fun settingsFromTheServerReachTheirReaders() {
        // Both endpoints are given the marked data before init, so the first fetch already carries
        // the marks.
        backend.setResponse(BOOT, answer(BOOT).toString())
        backend.setResponse(APP, answer(APP).toString())
        init()
        // The two marks are awaited separately because the boot and app answers are applied on
        // their own.
        idleUntil { BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit == rit }
        idleUntil { NounSettingsManager.settings.videoConfig.freeVideoCount == freeCount }
        val boot = BootSettingsManager.bootSettings
        // splash: the cold-launch switch is is_splash_ad_enable, the hot one comes from the app settings
        assertTrue(boot.switchConfigs.splashAdEnable)
        assertTrue(NounSettingsManager.settings.switchConfigs.splashAdHotStartEnable)
        // drama centre and boot drama
        assertEquals(3, boot.appConfig.dramaColumns)
        assertEquals(7001L, boot.appConfig.skitLoadConfig.defaultSkitId)
        assertTrue(boot.appConfig.dramaTabFragmentConfig.isDramaTabEnable)
        assertEquals("推荐", boot.tabConfig.tabList[1].tabTitle)
        // unlock
        assertEquals(2, NounSettingsManager.settings.videoConfig.unlockVideoCount)
        assertTrue(NounSettingsManager.settings.unlockConfig.enable)
        // ads parsed by ConfigParser, the AB copy and the user
        assertEquals("102003", boot.appConfig.adConfigList.biddingAdConfig.screenRitId)
        assertEquals(1, boot.appConfig.adConfigList.closeStrategyConfig.closeBtnEnable)
        assertEquals(listOf("102002", "102004"), boot.appConfig.carouselAdsConfig.customSlots)
        assertEquals(30, BootSettingsManager.spApiConfig.pendantConfig.timerPendantDuration)
        assertEquals("10001", UserInfoManager.getUserInfo()?.userId)
    }

    @Test
    fun theCachedCopyIsUsedWhenTheServerFails() {
        // What an earlier run kept
        app.getSharedPreferences("nounsdk_sp", Context.MODE_PRIVATE).edit()
            .putString("noun_boot_settings_data", answer(BOOT).getJSONObject("data").toString()).commit()
        // These file and key names are the ones the managers read at start,
        // nounsdk_sp/noun_boot_settings_data and noun_settings/noun_settings_data; commit writes
        // synchronously, so both copies exist before init.
        app.getSharedPreferences("noun_settings", Context.MODE_PRIVATE).edit()
            .putString("noun_settings_data", answer(APP).getJSONObject("data").toString()).commit()
        // A 500 on both endpoints leaves the stored copies as the only source of the marked
        // values.
        backend.fail(BOOT, 500)
        backend.fail(APP, 500)
        init()
        // Nothing signals that the fallback is done, so the test waits for both requests and then
        // the fixed settle time.
        settleAfter(BOOT, APP)
        assertEquals(rit, BootSettingsManager.bootSettings.appConfig.adConfigList.splashAdConfig.rit)
        assertEquals(3, BootSettingsManager.bootSettings.appConfig.dramaColumns)
        assertEquals(freeCount, NounSettingsManager.settings.videoConfig.freeVideoCount)
    }

    @Test
    fun anAnswerThatIsNotJsonEndsInTheFetchsFailure() {
        // An HTML body where JSON is expected; the test passes once the init helper logs that the
        // boot settings were not fetched.
        backend.setResponse(BOOT, "<html><body>502 Bad Gateway</body></html>")
        init()
        idleUntil { ShadowLog.getLogsForTag("NounSdkInitHelper").any { it.msg.startsWith("boot settings not fetched") } }
    }

    @Test
    fun settingsThatDoNotParseLeaveTheStoredCopyForTheNextStart() {
        // The stored copy is kept as a string so it can be compared exactly at the end.
        val good = answer(APP).getJSONObject("data").toString()
        val prefs = app.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        prefs.edit().putString("noun_settings_data", good).commit()
        // An empty video config sent as an empty list
        val bad = answer(APP)
        // An array where an object is expected is what makes this app answer fail to parse.
        bad.getJSONObject("data").put("video_config", JSONArray())
        backend.setResponse(APP, bad.toString())
        init()
        settleAfter(APP)
        // An unchanged string means the bad answer was not written over the stored copy.
        assertEquals(good, prefs.getString("noun_settings_data", ""))
    }

    @Test
    fun aLocalSwitchPersistsIntoANewInstance() {
        init()
        // Set before the copy is loaded; the copy shares no static state with this class, so it
        // can only see the value through storage.
        NounLocalSettings.setTeenMode(true)
        // A second copy of the class, as a new process would load it
        val type = NounLocalSettings::class.java
        // Reads NounLocalSettings' compiled bytes from the classpath, next to the class itself.
        val bytes = type.getResourceAsStream(type.simpleName + ".class")!!.readBytes()
        val copy = object : ClassLoader(type.classLoader) {
            // defineClass in a child loader makes a separate Class with its own static INSTANCE,
            // even though the parent loader already holds that name.
            val type: Class<*> = defineClass(NounLocalSettings::class.java.name, bytes, 0, bytes.size)
        }.type
        // INSTANCE is the Kotlin object's static field, so the receiver passed is null.
        val instance = copy.getField("INSTANCE").get(null)
        assertEquals(true, copy.getMethod("isTeenMode").invoke(instance))
        // Resets the switch so later tests start with teen mode off.
        NounLocalSettings.setTeenMode(false)
    }
}
