// Stand-in for the LuckyCat SDK (outside code): its "whole drama unlocked" dialog (obfuscated
// impl.dialog.c), shown after the unlock-all page reports success: one line and a close.
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.app.AlertDialog

class c(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity).setMessage("已解锁全集").setPositiveButton("好的", null).show()
    }
}
