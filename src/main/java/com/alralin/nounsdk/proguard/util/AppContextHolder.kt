package com.alralin.nounsdk.proguard.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context that the SDK was started with. Callers read it as
 * AppContextHolder.getContext(), .context, .instance.context and .instance.getContext().
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private var appContext: Context? = null

    val instance: AppContextHolder get() = this

    @get:JvmName("context")
    val context: Context? get() = appContext

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context? = appContext
}
