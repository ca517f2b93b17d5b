package com.alralin.nounsdk.proguard.manager

import android.os.Handler
import android.os.Looper

/**
 * The SDK's start: a task added before the reward SDK has started waits for it; then each runs on
 * the main thread, a later one at once.
 */
object InitStage {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<IStageTask>()
    private var done = false

    fun interface IStageTask {
        fun run()
    }

    @JvmStatic
    fun getInstance(): InitStage = this

    @Synchronized
    fun addTask(task: IStageTask) {
        if (done) mainHandler.post { task.run() } else waiting.add(task)
    }

    /** The reward SDK has started. */
    @Synchronized
    fun finish() {
        done = true
        waiting.forEach { mainHandler.post { it.run() } }
        waiting.clear()
    }
}
