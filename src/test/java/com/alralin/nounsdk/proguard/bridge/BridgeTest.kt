/*
 * Drives the JS bridges through LuckyCatServiceStandIn.callBridge from a WebView page in a
 * Robolectric activity, with a backend started for each test and stopped after it. Setup
 * initialises NounSDK and then polls until a bridge call is accepted, and every test depends on
 * that wait. The call helper checks that the bridge took the call and returns a reader for the
 * answer, which may come later. Synchronous bridges are read at once and the others are polled
 * with idleUntil. Tests then check the answer's code and data, started intents, bus events,
 * dialogs and AppLog events.
 */
package com.alralin.nounsdk.proguard.bridge

import com.alralin.nounsdk.closeShownDialogs
import com.alralin.nounsdk.startBackend
import com.alipay.sdk.app.AuthTask
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.idleUntil
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusSubscriber
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.config.NounLocalSettings
import com.alralin.nounsdk.proguard.event.TeenagerModeEvent
import com.alralin.nounsdk.proguard.redpacket.dialog.RedPacketDialog
import com.bytedance.applog.AppLog
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Each JS-bridge method that the reward start registers answers a page's call through the browser service. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val backend = startBackend()
    private lateinit var activity: Activity
    private lateinit var page: WebView
    /**
     * A getter, so each use reads whatever browser service the reward SDK holds at that moment;
     * the cast assumes it is a LuckyCatServiceStandIn.
     */
    private val browser get() = RewardSDK.browserService() as LuckyCatServiceStandIn

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page becomes the activity's content; a later test replaces that content to get the
        // detached-page answer.
        page = WebView(activity).apply { loadUrl("https://sp-api.alpha.example/task") }
        activity.setContentView(page)
        // Every test here initialises with the same config; the reward start it triggers ends
        // later, hence the poll that follows.
        NounSDK.init(NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "app", null, "cfg", "online"), null)
        // The bridges are registered for the page's host when the reward SDK's start ends
        idleUntil { browser.callBridge(activity, page, "nounQueryDramaDetail", JSONObject()) {} }
    }

    @After
    fun stop() = backend.stop()

    /** The page calls [name]; the answer's code and data (null while it has not come). */
    private fun call(name: String, params: JSONObject): () -> Map<String, Any?>? {
        // Holds the latest answer; the callback may run inside callBridge or later on the looper,
        // which is why a reader lambda is returned and not the value.
        var answer: Map<String, Any?>? = null
        // callBridge returns false for a name with no registered bridge (see luckycatUnknown at
        // the end), so a mistyped name fails here at once.
        assertTrue(browser.callBridge(activity, page, name, params) { answer = it })
        return { answer }
    }

    /**
     * Assumes an answer has come and that its data entry is a map; a missing answer throws instead
     * of giving null.
     */
    private fun data(answer: Map<String, Any?>?) = answer!!["data"] as Map<*, *>

    @Test
    fun nounSetSwitchStoresTheSwitchAndPostsTeenMode() {
        val events = mutableListOf<BusEvent>()
        // Records every bus event while subscribed, so single() below also proves that turning the
        // switch on posts exactly one event.
        val subscriber = object : BusSubscriber { override fun onEvent(event: BusEvent?) { events.add(event!!) } }
        EventBus.register(subscriber)
        // Code 1 means the switch was accepted; the trailing () reads the answer right away, so
        // this bridge answers within the call.
        val on = call("nounSetSwitch", JSONObject().put("data", JSONObject().put("key", "teenager_mode").put("state", true)))()
        assertEquals(1, on!!["code"])
        assertTrue(NounLocalSettings.isTeenMode())
        assertTrue((events.single() as TeenagerModeEvent).isEnabled())
        // A key other than teenager_mode is refused with code 0.
        assertEquals(0, call("nounSetSwitch", JSONObject().put("data", JSONObject().put("key", "other").put("state", true)))()!!["code"])
        call("nounSetSwitch", JSONObject().put("data", JSONObject().put("key", "teenager_mode").put("state", false)))()
        // Unsubscribing keeps later tests' events out of this list; the call above turned teen
        // mode back off for them.
        EventBus.unregister(subscriber)
        assertFalse(NounLocalSettings.isTeenMode())
    }

    @Test
    fun nounOpenSchemaSendsDramaSchemasToTheDramaScreensAndOthersToTheBrowser() {
        // A plain https schema is opened as an ACTION_VIEW intent started from the activity, so it
        // is read from the activity's shadow.
        assertEquals(1, call("nounOpenSchema", JSONObject().put("schema", "https://sp-api.alpha.example/rules"))()!!["code"])
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://sp-api.alpha.example/rules"), web.data)
        // An sslocal schema is sent to the drama screens instead; that activity is started from
        // the application, so its intent is read from the application's shadow.
        assertEquals(1, call("nounOpenSchema", JSONObject().put("schema", "sslocal://noun/detail?skit_id=7002"))()!!["code"])
        // the detail screen opens with the schema's drama
        assertEquals(NounDramaDetailActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // The schema's skit_id, 7002, reaches the drama-enter event as the long drama_id.
        assertEquals(7002L, AppLog.events.last { it.name == "noun_drama_enter" }.params!!.getLong("drama_id"))
        // With no schema at all the answer is code 0.
        assertEquals(0, call("nounOpenSchema", JSONObject())()!!["code"])
    }

    @Test
    fun theLotteryPopupWithNoTaskKeyFailsAndOpensNoWheel() {
        // The data has a rit and server_extra but no task key, which is what makes the popup fail.
        val data = JSONObject().put("rit", 7).put("server_extra", JSONObject().put("title", "幸运大转盘"))
        assertEquals(0, call("luckycatShowLotteryPopup", JSONObject().put("data", data))()?.get("code"))
        // A null next activity shows that no screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun theOtherBridgesAnswerFromTheirServices() {
        // No drama player in focus
        assertEquals(0, call("nounQueryDramaDetail", JSONObject())()!!["code"])
        // The server's new-user packet shows over the page; the page hears it was shown once the user closes the packets
        val packet = call("luckycatShowRedPacket", JSONObject().put("message_read_key", "k"))
        // The packet dialog only appears after the task answer comes, so the test polls for it.
        idleUntil { ShadowDialog.getLatestDialog() is RedPacketDialog }
        assertEquals("50", ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.luckycat_tv_max_cash).text.toString())
        // The dialogs are closed inside the poll because packets can open one after another, and
        // the answer comes only after the last one is closed.
        idleUntil { closeShownDialogs(); packet() != null }
        assertEquals("STATUS_SHOWING", data(packet())["end_status"])
        // A page that is not attached
        activity.setContentView(android.widget.FrameLayout(activity))
        // The WebView is no longer attached after the content was replaced, so this call answers
        // at once with a failure status.
        assertEquals("FAIL_PAGE_NO_ATTACH", data(call("luckycatShowRedPacket", JSONObject())())["end_status"])
        // Alipay: not installed; installed, the user authorises, then cancels
        val info = JSONObject().put("auth_info", "apiname=com.alipay.account.auth&app_id=2021001&target_id=t7&scope=kuaijie")
        // With no Alipay package installed, the bridge answers at once with error_code 90021 in
        // its data.
        assertEquals(90021, data(call("luckycatAuthAlipay", info)())["error_code"])
        // Installing a package with the Alipay app's package name is what moves the bridge onto
        // the authorisation path.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        val auth = call("luckycatAuthAlipay", info)
        idleUntil { auth() != null }
        // The answer echoes result_code 200 together with the app_id and target_id taken from
        // auth_info.
        assertEquals(listOf("200", "2021001", "t7"), listOf("result_code", "app_id", "target_id").map { data(auth())[it] })
        // Makes the following authorisation end as cancelled, which the bridge reports with
        // error_code 6001.
        AuthTask.cancelNext()
        val cancelled = call("luckycatAuthAlipay", info)
        idleUntil { cancelled() != null }
        assertEquals(6001, data(cancelled())["error_code"])
        // An unregistered bridge name is refused with false.
        assertFalse(browser.callBridge(activity, page, "luckycatUnknown", JSONObject()) {})
    }
}
