package com.alralin.nounsdk.api.utils

import android.util.Log

/**
 * The SDK's log, to android.util.Log; the one-argument forms log under the tag "NounSDK".
 */
object NounLogger {
    private const val TAG = "NounSDK"

    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable? = null) {
        Log.d(tag, msg, tr)
    }

    @JvmStatic
    fun d(msg: String) = d(TAG, msg)

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun e(msg: String) = e(TAG, msg)
}
