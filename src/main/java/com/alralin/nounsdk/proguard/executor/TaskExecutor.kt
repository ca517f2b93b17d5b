package com.alralin.nounsdk.proguard.executor

import java.util.concurrent.Executors

/** Runs the SDK's background work on a shared pool of daemon threads. */
object TaskExecutor {
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "noun-task").apply { isDaemon = true } }

    @JvmStatic
    fun execute(task: Runnable) {
        pool.execute(task)
    }
}
