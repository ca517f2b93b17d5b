package com.alralin.nounsdk.proguard.drama

import android.view.ViewGroup

/**
 * Card sizes for a list split into [columns] with [spacing] px between cards.
 */
object CardSizeHelper {

    /** The width of one card: the list width less the gaps, shared by the columns (the whole width with no columns). */
    @JvmStatic
    fun calcItemWidth(totalWidth: Int, spacing: Int, columns: Int): Int =
        if (columns <= 0) totalWidth else (totalWidth - spacing * (columns - 1)) / columns

    /**
     * Sets [params] to one card's width; a [ratio] above 0 sets the height to width / ratio, 0 keeps the height.
     */
    @JvmStatic
    fun resizeLayoutParams(params: ViewGroup.LayoutParams?, totalWidth: Int, spacing: Int, columns: Int, ratio: Float): ViewGroup.LayoutParams {
        val result = params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        result.width = calcItemWidth(totalWidth, spacing, columns)
        if (ratio > 0f) result.height = (result.width / ratio).toInt()
        return result
    }
}
