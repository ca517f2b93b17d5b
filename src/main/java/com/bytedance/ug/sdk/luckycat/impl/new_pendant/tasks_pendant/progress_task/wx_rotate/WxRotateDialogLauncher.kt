package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.Context
import com.alralin.nounsdk.proguard.config.DialogConfig
import com.alralin.nounsdk.proguard.lottery.TaskInfo

class WxRotateDialogLauncher(
    val context: Context,
    private val model: TaskInfo,
    isCompactMode: Boolean,
    val callback: RotateCallback,
) {

    private val compactMode: Boolean = isCompactMode

    fun showDialog() {
        // Style 1 opens the V2 activity; any other value falls back to the original one.
        if (DialogConfig.getDialogStyle() == 1) {
            WxRotateDialogActivityV2.startActivity(context, model)
        } else {
            WxRotateDialogActivity.startActivity(context, model)
        }
    }

    val isCompact: Boolean get() {
        return compactMode
    }

    companion object {
        // Cleared by the adapter when the shown dialog ends.
        internal var showing = false

        /**
         * Holds the most recently accepted launcher; each successful show replaces it.
         */
        private var instance: WxRotateDialogLauncher? = null

        fun getInstance() = instance

        fun show(
            context: Context,
            model: TaskInfo,
            isCompactMode: Boolean,
            callback: RotateCallback?,
        ) {
            // A rotate dialog is already being shown: report 31001 and do nothing
            if (showing) {
                callback?.let { it.notify(31001) }
                return
            }
            // Set before the dialog opens, so a repeated call in between is rejected, and a dialog
            // that cannot open reports to this show.
            showing = true
            instance = WxRotateDialogLauncher(context, model, isCompactMode, RotateCallbackAdapter(callback))
            instance?.showDialog()
        }
    }
}
