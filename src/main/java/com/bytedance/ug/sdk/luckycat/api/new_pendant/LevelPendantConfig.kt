package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * Config for displaying level pendant
 */
data class LevelPendantConfig(
    override val context: Activity,
    /**
     * Set the pendant height in specified [heightInPixel]
     */
    val heightInPixel: Int = -1,
    /**
     * Pendant style, [PendantStyle.LIGHT] by default
     */
    val style: PendantStyle = PendantStyle.LIGHT,
    /**
     * enter_from when open page
     */
    val enterFrom: String = "",
    /**
     * whether enable ad preload for the level pendant
     */
    val adPreloadEnable: Boolean = false,
) : PendantConfig(context, false)
