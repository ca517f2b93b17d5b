package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

/**
 * This pendant is never transparent; transparencyEnable is always false.
 */
data class AppPendantConfig(
    override val context: Context,
    /**
     * task_key of the task to display on the app pendant
     */
    val taskKey: String
) : PendantConfig(context, false)
