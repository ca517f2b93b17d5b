// Stand-in for the LuckyCat SDK (outside code): its ContextUtils.
package com.bytedance.ug.sdk.luckycat.utils

import android.app.Activity
import android.content.Context

object ContextUtils {
    /** The activity that the context is or wraps, or null. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? = com.alralin.nounsdk.ad.impl.utils.ContextUtils.getActivity(context)
}
