// Stand-in for the LuckyCat SDK (outside code): its UIUtils, with the display metrics of the device.
package com.bytedance.ug.sdk.luckycat.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object UIUtils {
    @JvmStatic
    fun dip2Px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dip2Px(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (context?.resources ?: Resources.getSystem()).displayMetrics)

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
