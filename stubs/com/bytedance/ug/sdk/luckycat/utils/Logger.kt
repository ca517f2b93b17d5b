// Stand-in for the LuckyCat SDK (outside code): its Logger, to android.util.Log and to the callback that the host sets.
package com.bytedance.ug.sdk.luckycat.utils

import android.util.Log

object Logger {
    fun interface LoggerCallback {
        fun onLog(type: Int, tag: String, message: String, throwable: Throwable?)
    }

    private const val TAG = "LuckyCat"

    // Messages below this level reach the callback but not Log.
    @Volatile
    private var level = Log.INFO

    @Volatile
    private var callback: LoggerCallback? = null

    @JvmStatic
    fun setLogLevel(level: Int) {
        this.level = level
    }

    @JvmStatic
    fun setLoggerCallback(callback: LoggerCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun d(msg: String) = log(Log.DEBUG, TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String?, tr: Throwable?) = log(Log.DEBUG, tag, msg, tr)

    @JvmStatic
    fun i(msg: String) = log(Log.INFO, TAG, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = log(Log.INFO, tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg)

    private fun log(type: Int, tag: String, msg: String?, tr: Throwable? = null) {
        val text = msg ?: ""
        if (type >= level) Log.println(type, tag, if (tr == null) text else text + "\n" + Log.getStackTraceString(tr))
        callback?.onLog(type, tag, text, tr)
    }
}
