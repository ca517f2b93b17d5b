/*
 * Holds Wx pendant settings as a data class, handing its Activity context and transparency flag to
 * the PendantConfig constructor.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class WxPendantConfig(
        override val context: Activity,
        override val transparencyEnable: Boolean = false,
        val enterFrom: String = "",
        val adPreloadEnable: Boolean = false
): PendantConfig(context, transparencyEnable)
