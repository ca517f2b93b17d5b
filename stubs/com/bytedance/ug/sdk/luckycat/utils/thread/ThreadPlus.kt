// Stand-in for the luckycat SDK (outside code): its thread helper, a worker pool and the main looper.
package com.bytedance.ug.sdk.luckycat.utils.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadPlus {
    private val pool = Executors.newCachedThreadPool()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun submitRunnable(runnable: Runnable) {
        pool.execute(runnable)
    }

    @JvmStatic
    fun runInUIThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runInUIThreadDelayed(delayMs: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delayMs)
    }
}
