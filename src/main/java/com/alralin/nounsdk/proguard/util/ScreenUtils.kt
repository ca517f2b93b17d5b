/*
 * Every conversion goes through px; dp and dip2Px are the same as dpToPx.
 */
package com.alralin.nounsdk.proguard.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/** dp and sp to pixels, rounded, with the device's display metrics. */
object ScreenUtils {
    /**
     * Rounds to the nearest pixel: 2.5dp at density 2.75 is 6.875px, which becomes 7.
     */
    private fun px(unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics).roundToInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = px(TypedValue.COMPLEX_UNIT_DIP, dp)

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dip2Px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun spToPx(sp: Float): Int = px(TypedValue.COMPLEX_UNIT_SP, sp)

    /**
     * Uses the system resources when the context is null.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}
