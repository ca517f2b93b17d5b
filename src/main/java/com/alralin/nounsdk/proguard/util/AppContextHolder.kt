package com.alralin.nounsdk.proguard.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context that the SDK was started with.
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context? = context
}
