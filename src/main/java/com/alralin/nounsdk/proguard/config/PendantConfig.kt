/*
 * Holds the Gson-mapped pendant settings: two feature flags and an interval, off or zero unless
 * the JSON sets them.
 */
package com.alralin.nounsdk.proguard.config

import com.google.gson.annotations.SerializedName

data class PendantConfig(
    @SerializedName("style_update_enable")
    val pendantStyleUpdateEnable: Boolean = false,

    @SerializedName("frequency_control_enable")
    val timerFrequencyEnable: Boolean = false,

    @SerializedName("interval")
    val timerPendantDuration: Int = 0,
)
