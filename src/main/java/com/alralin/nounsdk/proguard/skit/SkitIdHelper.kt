/*
 * Runs a single boot lookup of a skit id and reports how it went. start posts reset and poll to
 * the main thread. poll preloads the default drama, adds a completion callback and calls
 * pollSkitId, which submits a SkitIdRequest to a worker thread once per interval. Polling stops
 * when a request clears polling or the time since NounSDK.initPrivacyConfirmTimeStamp passes the
 * limit. SkitIdRequest and its DramaCallback write skitId, elapsedMs, resolved, requested and
 * reason back through main-looper posts. When the run ends, the callback reports once and then
 * opens the found drama, or else the default one if it loaded.
 */
package com.alralin.nounsdk.proguard.skit

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.InstallUtils
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.proguard.config.BootSettingsManager
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object SkitIdHelper {

    var skitId: Long = 0

    @Volatile
    var polling = false

    /** skit id 获取到时才有结果的时效，用时统计 */
    var elapsedMs: Long = 0
    /**
     * True only after the fetched id's drama loaded with a non-empty list; it chooses success
     * reporting and which drama opens.
     */
    var resolved = false
    /**
     * Set by the first recorded DramaCallback outcome; after that, later id responses neither load
     * the drama again nor change the outcome.
     */
    var requested = false

    /** 请求失败时的原因，默认值为 not_request . */
    var reason = "not_request"

    /**
     * reset leaves this alone, so reportResult sends at most one event per process even if start
     * runs again.
     */
    private var reportPending = true

    /** 是否能正常加载剧场 */
    var dramaAvailable = false

    /**
     * Iteration works on a snapshot; each run clears the list after firing, so a callback runs at
     * most once.
     */
    private val callbacks = CopyOnWriteArrayList<SkitIdCallback>()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Zero means no run has begun; SkitIdRequest subtracts it from the response time to get
     * elapsedMs.
     */
    var pollStartTime: Long = 0
        private set

    fun addCallback(callback: SkitIdCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * The limit counts from privacy confirmation, not from the first poll. Example: interval 500,
     * total 3000, first call 1000 ms after confirmation: requests go out at about 1000, 1500,
     * 2000, 2500 and 3000, and the tick at 3500 ends the run.
     */
    fun pollSkitId(interval: Long, totalTime: Long) {
        if (pollStartTime == 0L) {
            Log.d(
                "DramaSkitIdHelper", "start getSkitId: request skit id, " +
                        "polling interval is $interval, timeout total = $totalTime " +
                        ", left time = ${SystemClock.elapsedRealtime() - NounSDK.initPrivacyConfirmTimeStamp}"
            )

            polling = true
            pollStartTime = SystemClock.elapsedRealtime()
        }

        // polling is false here once a response delivered a valid id, so the run ends on the tick
        // after that response.
        if (!polling || SystemClock.elapsedRealtime() - NounSDK.initPrivacyConfirmTimeStamp > totalTime) {
            polling = false
            callbacks.forEach { it.onComplete() }
            callbacks.clear()
            return
        }

        Log.d(
            "DramaSkitIdHelper",
            "getSkitId: left time = ${SystemClock.elapsedRealtime() - NounSDK.initPrivacyConfirmTimeStamp}"
        )
        // Each tick submits a request and schedules the next tick without waiting for the previous
        // request to answer.
        ThreadPlus.submitRunnable(SkitIdRequest())
        mainHandler.postDelayed({
            pollSkitId(interval, totalTime)
        }, interval)
    }

    /**
     * elapsedMs is set whenever a positive id arrives, so a failed report can carry a nonzero time
     * if the drama then failed to load.
     */
    fun reportResult() {
        if (!reportPending) return
        reportPending = false

        if (resolved) {
            Log.d(
                "DramaSkitIdHelper",
                "onLogEvent: event_name = jump_to_drama_detail , state = success , time = $elapsedMs ms , skit_id = $skitId"
            )

            JSONObject().apply {
                put("state", "success")
                put("time", elapsedMs)
                put("skit_id", skitId)

                LuckyCatConfigManager.getInstance().report("jump_to_drama_detail", this)
            }
        } else {
            Log.d(
                "DramaSkitIdHelper",
                "onLogEvent: event_name = jump_to_drama_detail , state = failed , time = $elapsedMs , skit_id = $skitId , reason = $reason"
            )

            JSONObject().apply {
                put("state", "failed")
                put("time", elapsedMs)
                put("skit_id", skitId)
                put("reason", reason)

                put("default_skit_id", BootSettingsManager.bootSettings.appConfig.skitLoadConfig.defaultSkitId)
                put("default_drama_available", dramaAvailable)

                LuckyCatConfigManager.getInstance().report("jump_to_drama_detail", this)
            }
        }
    }

    /**
     * The launch's boot drama, once the boot settings turn it on: polls the server for its id (from the
     * start, afresh) until one is found or the launch's time is up, reports the result (once a process),
     * and opens the drama found, else the settings' default one when it loads, in the detail screen.
     */
    fun start() {
        // Posting keeps reset and poll on the main thread with the posted field writes; reset goes
        // first so no earlier run's state or callbacks carry over.
        mainHandler.post { reset(); poll() }
    }

    private fun reset() {
        skitId = 0
        polling = false
        elapsedMs = 0
        resolved = false
        requested = false
        reason = "not_request"
        dramaAvailable = false
        pollStartTime = 0
        callbacks.clear()
    }

    /**
     * The callback is added before pollSkitId, so a limit already passed on the first call still
     * fires it.
     */
    private fun poll() {
        val config = BootSettingsManager.bootSettings.appConfig
        requestSkitId()
        addCallback(object : SkitIdCallback {
            override fun onComplete() {
                reportResult()
                // Example: fetch failed but the default drama loaded, so defaultSkitId opens; if
                // neither loaded, return skips opening.
                val id = if (resolved) skitId else if (dramaAvailable) config.skitLoadConfig.defaultSkitId else return
                DramaReporter.open(id, "boot_skit")
            }
        })
        val timeout = config.splashTimeoutConfig.let { if (InstallUtils.isFirstInitSuccess()) it.firstTimeoutTotal else it.timeoutTotal }
        pollSkitId(config.skitLoadConfig.pollingInterval, timeout)
    }

    /**
     * 预先请求默认短剧，能加载时标记 dramaAvailable
     */
    fun requestSkitId() {
        // A negative default id skips the preload, leaving dramaAvailable false so no fallback
        // opens.
        if (BootSettingsManager.bootSettings.appConfig.skitLoadConfig.defaultSkitId < 0) {
            return
        }

        ThreadPlus.submitRunnable {
            DJXSdk.service().requestDrama(
                listOf(
                    BootSettingsManager.bootSettings.appConfig.skitLoadConfig.defaultSkitId
                ), object : IDJXService.IDJXDramaCallback {
                    override fun onSuccess(dataList: MutableList<out DJXDrama>?, info: MutableMap<String, Any>?) {
                        // Errors and empty lists leave dramaAvailable false.
                        if (dataList?.isNotEmpty() == true) {
                            mainHandler.post {
                                dramaAvailable = true
                            }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // Ignored
                    }
                })
        }
    }
}
