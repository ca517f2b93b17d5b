/*
 * Sets up crash and ANR monitoring through the apm insight library, but only when that library's
 * native crash class can be loaded at runtime. init checks for that class through a cached state
 * flag, starts the apm app log client, and then builds a MonitorCrash config carrying the so and
 * keyword filters and the version tags. Tags are then added to the monitor it returns. Any
 * throwable during setup is logged at debug level and swallowed, so init never throws to its
 * caller.
 */
package com.alralin.nounsdk.proguard.init

import android.content.Context
import android.util.Log
import com.apm.applog.InitConfig
import com.apm.insight.MonitorCrash
import com.apm.insight.Npth
import com.bytedance.applog.AppLog
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger

object ApmHelper {

    /**
     * Passed to keyWords(...) in the crash config: a few common package roots plus every single
     * ASCII letter, lower and upper case.
     */
    private val keyWords = arrayOf(
        "com",
        "androidx",
        "android",
        "kotlin",
        "a",
        "b",
        "c",
        "d",
        "e",
        "f",
        "g",
        "h",
        "i",
        "j",
        "k",
        "l",
        "m",
        "n",
        "o",
        "p",
        "q",
        "r",
        "s",
        "t",
        "u",
        "v",
        "w",
        "x",
        "y",
        "z",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    /**
     * Passed to soList(...) in the crash config: "lib", "so" and the same 52 single letters.
     */
    private val soList = arrayOf(
        "lib",
        "so",
        "a",
        "b",
        "c",
        "d",
        "e",
        "f",
        "g",
        "h",
        "i",
        "j",
        "k",
        "l",
        "m",
        "n",
        "o",
        "p",
        "q",
        "r",
        "s",
        "t",
        "u",
        "v",
        "w",
        "x",
        "y",
        "z",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    /*
    * 0 not init
    * 1 available
    * 2 unavailable
    */
    private var nativeCrashState: Int = 0
    /**
     * The lookup runs once, and its result is cached as 1 or 2 so later calls only compare the
     * flag; only ClassNotFoundException is turned into state 2.
     */
    private fun isNativeCrashAvailable(): Boolean {
        if (nativeCrashState == 0) {
            nativeCrashState = try {
                Class.forName("com.apm.insight.nativecrash.NativeImpl")
                1
            } catch (e: ClassNotFoundException) {
                2
            }
        }
        return nativeCrashState == 1
    }

    /**
     * Holds the monitor from initSDK, and stays null if init returned early or threw before the
     * assignment.
     */
    private var monitorCrash: MonitorCrash? = null

    fun init(context: Context, appid: String) {
        // Returns before any other apm class is touched, so a host without the crash library gets
        // only an error log.
        if (!isNativeCrashAvailable()) {
            NounLogger.e(
                "APMHelper",
                "there is no apm crash sdk in runtime? is that match you expectation?"
            )
            return
        }
        try {
            // Runs first, so if app log setup throws, the catch below also skips the crash
            // monitor.
            initAppLog(context, appid)
            Npth.getConfigManager().setDebugMode(true)
            monitorCrash = MonitorCrash.initSDK(
                context, MonitorCrash.Config.sdk(
                    "YOUR_APM_AID"
                ).versionCode(1061)
                    .versionName("1.0.6.1")
                    .soList(*soList)
                    .keyWords(*keyWords)
                    .pageViewTags(
                        mutableMapOf(
                            "biz" to "noun",
                            "noun_api_version" to Sdk.SDK_VERSION_NAME,
                            "noun_api_version_code" to Sdk.SDK_VERSION_CODE.toString(),
                        )
                    )
                    .enableJavaCrash(true)
                    .enableNativeCrash(true)
                    .enableAnrMonitor(true)
                    .build()
            ).apply {
                // initSDK may return null, hence the safe calls; these tags repeat the page view
                // tags and add the host app id.
                this?.addTags("host_appid", appid)
                this?.addTags("noun_api_version", Sdk.SDK_VERSION_NAME)
                this?.addTags(
                    "noun_api_version_code",
                    Sdk.SDK_VERSION_CODE.toString()
                )
                this?.addTags("biz", "noun")
            }
        } catch (ignore: Throwable) {
            // Catches Throwable, so errors from library classes after the availability check are
            // also only logged.
            Log.d("APMHelper", "apm init error, check ignore", ignore)
        }
    }

    private fun initAppLog(context: Context, appid: String) {
        val config = InitConfig("YOUR_APM_AID", "reward_apm")
        config.setSilenceInBackground(true)
        val commonParams = HashMap<String, Any>()
        commonParams["host_app_id"] = appid
        commonParams["sdk_version"] = "1.0.6.1"
        config.putCommonHeader(commonParams)
        // The device id is read from the com.bytedance.applog AppLog and handed to the separate
        // com.apm.applog client.
        config.setDid(AppLog.getDid())
        config.setCustomLaunch(true)
        // setCustomLaunch(true) above is paired with this explicit onLaunchEvent() call made right
        // after init.
        com.apm.applog.AppLog.init(context, config).onLaunchEvent()
    }
}
