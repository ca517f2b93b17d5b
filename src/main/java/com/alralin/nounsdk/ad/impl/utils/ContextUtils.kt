package com.alralin.nounsdk.ad.impl.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Walks down wrapper layers until an Activity is found; any other non-wrapper Context yields null.
 */
object ContextUtils {
    /** The activity that [context] is or wraps, or null (the ad loaders' static form). */
    @JvmStatic
    fun getActivity(context: Context?): Activity? = context?.getActivity()

    /**
     * 获取Activity，沿ContextWrapper的baseContext逐层查找
     */
    @JvmName("activityOf")
    fun Context.getActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}
