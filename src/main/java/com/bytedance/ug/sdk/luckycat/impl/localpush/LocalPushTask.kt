/*
 * Runs one local push through its stages: it checks for a page, requests the push on a worker
 * thread, then rechecks the page on the UI thread and shows the bar. Each outcome goes through
 * end, which reports to LocalPushReporter and then calls the callback.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.feedback.NetworkClient
import com.alralin.nounsdk.proguard.push.LocalPushEntity
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import java.lang.ref.WeakReference

/**
 * One local push: asks the server for the push to show, shows it as a bar at the top of the page
 * ([activityRef]'s, or the top one when there is none) and ends when the bar is clicked or its time
 * is up. Without a live page it ends at once. [fromDev]: the host asked for it (tryShowPush), else it
 * follows the start.
 */
class LocalPushTask(private val activityRef: WeakReference<Activity>?, fromDev: Boolean, private val callback: AbsPushCallback) {
    /**
     * The tag on every LocalPushReporter report of this task.
     */
    private val reason = if (fromDev) "dev" else "init"

    fun start() {
        // Checked before the request, so no network call is made without a page.
        if (page() == null) return end(EndStatus.NO_ACTIVITY)
        LocalPushReporter.reportApiStart(reason)
        ThreadPlus.submitRunnable(Runnable {
            val answer = NetworkClient.requestApi(PATH)
            val code = answer?.errorCode ?: -1
            // Data is kept only when code is 0 and has_push is true; anything else leaves entity
            // null and ends with NO_PUSH.
            val data = answer?.data?.takeIf { code == 0 && it.optBoolean("has_push") }
            val entity = data?.optJSONObject("push")?.let { LocalPushEntity.fromJson(it) }
            ThreadPlus.runInUIThread(Runnable {
                LocalPushReporter.reportApiFinish(reason, code, entity != null)
                // Checked again because the page may have finished during the request.
                val activity = page()
                when {
                    entity == null -> end(EndStatus.NO_PUSH)
                    activity == null -> end(EndStatus.NO_ACTIVITY)
                    else -> show(activity, entity)
                }
            })
        })
    }

    /**
     * When a reference is given, only that page is used, even if it has been cleared; there is no
     * fallback to the top activity.
     */
    private fun page(): Activity? = (if (activityRef != null) activityRef.get() else LuckyCatConfigManager.getInstance().topActivity)
        ?.takeUnless { it.isFinishing || it.isDestroyed }

    private fun show(activity: Activity, entity: LocalPushEntity) {
        val parent = activity.findViewById<ViewGroup>(android.R.id.content)
        val bar = TextView(activity).apply {
            text = entity.title + "\n" + entity.content
            setBackgroundColor(Color.rgb(230, 57, 70))
            setTextColor(Color.WHITE)
            setPadding(32, 24, 32, 24)
        }
        val handler = Handler(Looper.getMainLooper())
        // A click and the timeout can both fire. The guard lets only the first one remove the bar,
        // report and end, so onEnd runs once per shown push.
        var shown = true
        val dismiss = { type: DismissType ->
            if (shown) {
                shown = false
                // Drops the pending timeout after a click.
                handler.removeCallbacksAndMessages(null)
                parent.removeView(bar)
                LocalPushReporter.reportDismiss(reason, type)
                end(EndStatus.SHOWN)
            }
        }
        bar.setOnClickListener {
            LocalPushReporter.reportClick(reason, entity)
            entity.schema?.let { ServiceManager.getInstance().getService(ILuckyCatService::class.java)?.openSchema(activity, it) }
            dismiss(DismissType.CLICK)
        }
        parent.addView(bar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        LocalPushReporter.reportShow(reason, entity)
        // Treats duration as seconds: 5 becomes 5000 ms.
        handler.postDelayed({ dismiss(DismissType.TIMEOUT) }, entity.duration * 1000L)
    }

    private fun end(status: EndStatus) {
        LocalPushReporter.reportEnd(reason, status)
        callback.onEnd(status)
    }

    private companion object {
        const val PATH = "/reward/customer/local_push"
    }
}
