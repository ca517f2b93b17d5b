package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.app.AlertDialog
import android.content.Context

/** Tells the user why a sign-in claim failed: the server's message (and code); closed by its button. */
class ErrorDialog(context: Context, completeStatus: Int, message: String, code: Int) {
    private val dialog = AlertDialog.Builder(context)
        .setTitle(if (completeStatus == 2) "今日已领取" else "领取失败")
        .setMessage("$message ($code)")
        .setPositiveButton("知道了", null)
        .create()

    fun show() = dialog.show()
}
