// Stand-in for the LuckyCat SDK (outside code): its ContextUtils.
package com.bytedance.ug.sdk.luckycat.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /** The activity that the context is or wraps, or null. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
