package com.alralin.nounsdk.core.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView

/** A toast for the reward SDK's pages: [text] on a dark plate over [activity], until it is dismissed. */
class ToastDialog(activity: Activity, text: String) : Dialog(activity) {
    init {
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        setContentView(TextView(activity).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(padding, padding, padding, padding)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
