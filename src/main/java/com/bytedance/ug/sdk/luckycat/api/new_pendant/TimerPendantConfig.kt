/*
 * Holds timer pendant settings as a data class, passing context and transparencyEnable, which
 * override PendantConfig members, to its constructor.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

data class TimerPendantConfig(
        override val context: Context,
        override val transparencyEnable: Boolean = false,
        val enablePreloadAd: Boolean,
        val timerFrequencyEnable: Boolean,
        val totalDuration: Int
): PendantConfig(context, transparencyEnable)
