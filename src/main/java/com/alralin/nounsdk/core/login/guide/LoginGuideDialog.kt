package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

/** The user's answer to the login guide: log in, or close it (the close button or Back). */
interface LoginGuideListener {
    fun onConfirm()

    fun onCancel()
}

/**
 * The login guide: a title (the style's own when none is given), an optional second line and a login
 * button. Each showing ends in exactly one answer to [listener].
 */
open class LoginGuideDialog(
    activity: Activity,
    style: GuideStyle,
    enterFrom: String,
    listener: LoginGuideListener,
    titleFirst: String,
    titleSecond: String,
    btn: String
) : Dialog(activity) {
    init {
        setContentView(R.layout.noun_login_guide_dialog)
        val defaultTitle = when (style) {
            GuideStyle.RED_PACKET, GuideStyle.RED_PACKET_V2 -> R.string.noun_login_guide_title_red_packet
            GuideStyle.WITHDRAW -> R.string.noun_login_guide_title_withdraw
            GuideStyle.IAAP -> R.string.noun_login_guide_title
        }
        findViewById<TextView>(R.id.noun_login_guide_title)!!.text = titleFirst.ifEmpty { activity.getString(defaultTitle) }
        findViewById<TextView>(R.id.noun_login_guide_subtitle)!!.apply {
            text = titleSecond
            visibility = if (titleSecond.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.noun_login_guide_confirm)!!.apply {
            text = btn.ifEmpty { activity.getString(R.string.noun_login_guide_btn) }
            setOnClickListener {
                dismiss()
                listener.onConfirm()
            }
        }
        findViewById<View>(R.id.noun_login_guide_close)!!.setOnClickListener { cancel() }
        setOnCancelListener { listener.onCancel() }
    }
}

/** The in-app style: a title and the login button. */
class LoginGuideDialogV2(activity: Activity, enterFrom: String, listener: LoginGuideListener, titleFirst: String, btn: String) :
    LoginGuideDialog(activity, GuideStyle.IAAP, enterFrom, listener, titleFirst, "", btn)
