// Stand-in for the LuckyCat SDK (outside code): its loading dialog (a spinner with a message).
package com.bytedance.ug.sdk.luckycat.impl.view.loading

import android.app.ProgressDialog
import android.content.Context

@Suppress("ClassName", "DEPRECATION")
class i(private val message: String, private val context: Context) {
    private var dialog: ProgressDialog? = null

    fun show() {
        if (dialog == null) dialog = ProgressDialog(context).apply { setMessage(message); setCancelable(false) }
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
