package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * Config for displaying cash sign-in pendant
 */
data class CashSignInPendantConfig(
    override val context: Activity,
    /**
     * whether enable ad preload for the sign-in pendant
     */
    val enablePreloadAd: Boolean
) : PendantConfig(context, false)
