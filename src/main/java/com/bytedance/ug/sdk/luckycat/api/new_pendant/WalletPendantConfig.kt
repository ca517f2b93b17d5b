/*
 * Holds wallet pendant settings as a data class; it requires an Activity as context and passes
 * only that context to PendantConfig.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class WalletPendantConfig(
        override val context: Activity,
        val heightInPixel: Int = -1,
        val style: PendantStyle = PendantStyle.LIGHT,
        val enterFrom: String = "",
        val adPreloadEnable: Boolean = false
): PendantConfig(context)
