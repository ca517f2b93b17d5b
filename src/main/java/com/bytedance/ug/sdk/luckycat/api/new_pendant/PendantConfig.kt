package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

/**
 * Properties are open so subclasses can narrow context, for example to Activity.
 */
open class PendantConfig(
    open val context: Context,
    /**
     * whether the new pendant view is transparent
     */
    open val transparencyEnable: Boolean = false,
)
