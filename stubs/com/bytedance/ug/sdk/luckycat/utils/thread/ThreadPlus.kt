// Stand-in for the LuckyCat SDK (outside code): its ThreadPlus, a background pool and the main thread.
package com.bytedance.ug.sdk.luckycat.utils.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadPlus {
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "ThreadPlus").apply { isDaemon = true } }

    @JvmStatic
    fun submitRunnable(task: Runnable) {
        pool.execute(task)
    }

    /** Runs at once on the main thread, else posts there. */
    @JvmStatic
    fun runInUIThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }

    @JvmStatic
    fun runInUIThreadDelayed(delayMillis: Long, task: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(task, delayMillis)
    }
}
