package com.alralin.nounsdk.proguard.executor

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus

/** Runs the SDK's background work on the LuckyCat SDK's shared pool of daemon threads. */
object TaskExecutor {
    @JvmStatic
    fun execute(task: Runnable) = ThreadPlus.submitRunnable(task)
}
