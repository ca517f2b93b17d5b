/*
 * A dialog that fills its title, subtitle and cash text from the DialogContract presenter and
 * styles the confirm button, hint icon and privacy-consent row from the presenter's isAdShow,
 * isLogin and isWithdraw flags. The constructor loads the layout and calls initViews, which binds
 * every view and sets both buttons to call mPresenter.dismiss(). setConfirmListener and
 * setCloseListener replace those default handlers, so they only count when called after
 * construction. The confirm replacement also adds a checkbox gate while isLogin is true.
 */
package com.alralin.nounsdk.proguard.redpacket.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacketmodel.DialogContract

internal class RedPacketDialog2(context: Activity, private val mPresenter: DialogContract.DialogActions) : Dialog(context, R.style.alralin_luckycat_dialog) {

    /**
     * The lookups run on first use, which is after setContentView in init, so they search this
     * dialog's layout.
     */
    private val confirmButton by lazy { findViewById<ImageView>(R.id.luckycat_iv_btn) }

    private val closeButton by lazy { findViewById<ImageView>(R.id.luckycat_iv_close) }

    private val maxCashView by lazy { findViewById<TextView>(R.id.luckycat_tv_max_cash) }

    private val titleView by lazy { findViewById<TextView>(R.id.luckycat_tv_title) }

    private val hintView by lazy { findViewById<TextView>(R.id.luckycat_tv_hint) }

    private val hintIconView by lazy { findViewById<ImageView>(R.id.luckycat_iv_hint_icon) }

    init {
        ownerActivity = context
        // Must come before initViews, because every lazy view and each findViewById call below
        // looks inside this layout.
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(false)
        try {
            window?.setWindowAnimations(R.style.luckycatFloatAnimation)
        } catch (e: Throwable) {
            // 动画设置失败时忽略
        }
        // This overrides the false set above, so an outside touch does cancel the dialog; the back
        // key still does nothing because onBackPressed is overridden.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViews()
    }

    /**
     * Runs from init, so the dismiss listeners set here are the defaults until setConfirmListener
     * or setCloseListener replaces them.
     */
    fun initViews() {
        bindTitle()
        bindHint()
        bindMaxCash()
        bindConfirmButton()
        bindHintIcon()
        bindPrivacy()
        closeButton.setOnClickListener {
            mPresenter.dismiss()
        }
        confirmButton.setOnClickListener {
            mPresenter.dismiss()
        }
    }

    override fun onBackPressed() {
        // 拦截返回键，不关闭弹窗
    }

    fun getLayoutId(): Int {
        return R.layout.alralin_luckycat_dialog_redpacket_v2
    }

    fun bindTitle() {
        titleView.text = mPresenter.getTitle()
    }

    fun bindHint() {
        hintView.text = mPresenter.getSubtitle()
    }

    fun bindMaxCash() {
        maxCashView.text = mPresenter.getButtonText()
    }

    fun bindConfirmButton() {
        // isAdShow is checked first, so it decides the background even when isLogin is also
        // true.
        when {
            mPresenter.isAdShow() -> {
                confirmButton.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_btn_vedio)
            }
            mPresenter.isLogin() -> {
                confirmButton.background = context.getDrawable(R.drawable.luckycat_red_packet_btn_bg)
            }
            else -> {
                confirmButton.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_btn)
            }
        }
    }

    /**
     * The privacy row is shown only when isLogin is true, which is also when the confirm
     * click requires the checkbox.
     */
    fun bindPrivacy() {
        if (mPresenter.isLogin()) {
            findViewById<LinearLayout>(R.id.luckycat_privacy_root).setVisibility(View.VISIBLE)
            val userAgreement = "用户协议"
            // A null URL becomes an empty path, and the link span is still attached for it.
            val userAgreementPath = LuckyCatConfigManager.getInstance().getUserAgreementUrl() ?: ""
            val privacyProtocol = "隐私政策"
            val privacyProtocolPath = LuckyCatConfigManager.getInstance().getPrivacyPolicyUrl() ?: ""
            findViewById<TextView>(R.id.luckycat_tv_privacy).apply {
                // The prefix is six characters, so the first label spans 6 to 10 and the second
                // spans 11 to 15 after the one-character joiner; indexOf finds these offsets.
                val spannable = SpannableString("已阅读并同意$userAgreement" + "和" + privacyProtocol)
                // ownerActivity was set to the constructor's Activity at the top of init, which is
                // why the !! holds while init runs.
                spannable.setSpan(PrivacyLinkSpan(ownerActivity!!, userAgreementPath),
                    spannable.indexOf(userAgreement),
                    spannable.indexOf(userAgreement) + userAgreement.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(PrivacyLinkSpan(ownerActivity!!, privacyProtocolPath),spannable.indexOf(privacyProtocol),
                    spannable.indexOf(privacyProtocol) + privacyProtocol.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannable)
                // A transparent highlight stops the tapped link from being tinted;
                // LinkMovementMethod below is what makes the spans respond to clicks.
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            findViewById<LinearLayout>(R.id.luckycat_privacy_root).setVisibility(View.GONE)
        }
    }

    fun bindHintIcon() {
        // The icon shows if either flag is true, for example on a withdraw packet for a user who
        // is not logged in.
        if (mPresenter.isWithdraw() || mPresenter.isLogin()) {
            hintIconView.visibility = View.VISIBLE
        } else {
            hintIconView.visibility = View.GONE
        }
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        // While isLogin is true, the listener runs only once the privacy box is checked;
        // otherwise a toast asks the user to tick it.
        confirmButton.setOnClickListener {
            if (mPresenter.isLogin()) {
                // The box is read at click time, so ticking it after the dialog opens is enough.
                val checkBox = findViewById<CheckBox>(R.id.luckycat_iv_privacy_check)
                if (checkBox.isChecked) {
                    listener.onClick(it)
                } else {
                    Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                }
            } else {
                listener.onClick(it)
            }
        }
    }

    /**
     * This replaces the default dismiss handler, so the dialog stays open unless the given
     * listener closes it.
     */
    fun setCloseListener(listener: View.OnClickListener) {
        closeButton.setOnClickListener(listener)
    }

    companion object
}
