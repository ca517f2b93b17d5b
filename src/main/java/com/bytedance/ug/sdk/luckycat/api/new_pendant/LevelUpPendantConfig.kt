/*
 * Level-up pendant config that passes its own transparencyEnable to PendantConfig, where the other
 * configs pass false.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class LevelUpPendantConfig(
    override val context: Activity,
    override val transparencyEnable: Boolean = false,
    /**
     * enter_from value for the pendant
     */
    val enterFrom: String = "",
) : PendantConfig(context, transparencyEnable)
