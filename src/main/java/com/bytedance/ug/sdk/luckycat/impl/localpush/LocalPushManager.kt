/*
 * Starts local push tasks by two routes. schedulePush queues an InitTask on InitStage, which later
 * builds a task with no activity and reports how long it waited. show builds a task tied weakly to
 * the given activity and allows one such push at a time through current, which the push's end
 * callback clears.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import android.app.Activity
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.manager.InitStage
import java.lang.ref.WeakReference

object LocalPushManager {

  /**
   * Set only by show; while it is non-null, further show calls end at once with PUSH_DUPLICATED.
   */
  private var current: LocalPushTask? = null

  private class InitTask(private val callback: AbsPushCallback?, private val startTime: Long) :
    InitStage.IStageTask {
    override fun run() {
      val localPush = LocalPushTask(
        null, false,
        PushCallbackWrapper(callback)
      )
      // Reports the waiting time in milliseconds: a task scheduled at 1000 and run at 1600 reports
      // 600.
      LocalPushReporter.reportStart("init", SystemClock.elapsedRealtime() - startTime)
      localPush.start()
    }
  }

  fun schedulePush(callback: AbsPushCallback?) {
    val startTime = SystemClock.elapsedRealtime()
    InitStage.getInstance().addTask(InitTask(callback, startTime))
  }

  fun show(activity: Activity, callback: AbsPushCallback?) {
    val callbackWrapper = PushCallbackWrapper(callback)
    if (current != null) {
      Logger.d("LocalPush", "")
      callbackWrapper.onEnd(EndStatus.PUSH_DUPLICATED)
      return
    }
    val localPush = LocalPushTask(WeakReference(activity), true, object : AbsPushCallback() {
      // Frees the slot so that another push can be shown once this one ends
      override fun onEnd(endStatus: EndStatus) {
        callbackWrapper.onEnd(endStatus)
        current = null
      }
    })
    LocalPushReporter.reportStart("dev", 0L)
    // Taken before start(), so that a push that ends at once frees it
    this.current = localPush
    localPush.start()
  }

}
