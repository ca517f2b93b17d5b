package com.alralin.nounsdk.proguard.skit

interface SkitProgressListener {
    fun onProgress(today: Int)
    fun onFinish(today: Int)
}
