package com.alralin.nounsdk.api.utils

import com.alralin.nounsdk.api.internal.NounSdkInitHelper

object NounSdkUtils {
    /** The same flag as [NounSdkInitHelper.isRunningPlugin]. */
    @JvmStatic
    fun isRunningPlugin(): Boolean = NounSdkInitHelper.isRunningPlugin

    /** True when the host ships AndroidX instead of the support library. */
    @JvmStatic
    fun isAndroidX(): Boolean = hasClass("androidx.fragment.app.Fragment")
}

/** Whether a class is on the class path, without initialising it. */
internal fun hasClass(name: String): Boolean = try {
    Class.forName(name, false, NounSdkUtils::class.java.classLoader)
    true
} catch (e: Throwable) {
    false
}
