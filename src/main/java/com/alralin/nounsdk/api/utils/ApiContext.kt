package com.alralin.nounsdk.api.utils

import android.content.Context
import com.alralin.nounsdk.proguard.util.AppContextHolder

/**
 * The api side's view of the application context; it is the one that NounSdkInitHelper keeps.
 */
object ApiContext {
    val context: Context?
        get() = AppContextHolder.getContext()
}
