/*
 * Callback pair carrying an integer code for progress and for finish.
 */
package com.alralin.nounsdk.proguard.skit

interface SkitProgressListener {
    fun onProgress(code: Int)
    fun onFinish(code: Int)
}
