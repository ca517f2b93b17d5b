/*
 * Builds the red-packet dialog from a DialogContract.DialogActions presenter, which supplies the
 * title, hint, cash text, button background, hint icon and privacy row. init sets the content view
 * and then calls setupViews, which runs each bind step in turn. The lazy view fields look up their
 * views on first use, so they must not be read before setContentView. Both buttons start out
 * calling presenter.dismiss, and setButtonClickListener and setCloseClickListener replace those
 * handlers.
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

class RedPacketDialog(context: Activity, private val presenter: DialogContract.DialogActions) : Dialog(context, R.style.alralin_luckycat_dialog) {

    private val button: ImageView by lazy {
        findViewById(R.id.luckycat_iv_btn)
    }
    private val closeButton: ImageView by lazy {
        findViewById(R.id.luckycat_iv_close)
    }
    private val maxCashText: TextView by lazy {
        findViewById(R.id.luckycat_tv_max_cash)
    }
    private val titleText: TextView by lazy {
        findViewById(R.id.luckycat_tv_title)
    }
    private val hintText: TextView by lazy {
        findViewById(R.id.luckycat_tv_hint)
    }
    private val hintIcon: ImageView by lazy {
        findViewById(R.id.luckycat_iv_hint_icon)
    }

    init {
        // Sets ownerActivity, which bindPrivacy later reads with !!.
        setOwnerActivity(context)
        // layoutId is a getter with no backing field, so reading it here works even though it is
        // declared below init.
        setContentView(layoutId)
        // The true set later in this block overrides this, so outside taps do cancel the dialog.
        setCanceledOnTouchOutside(false)
        try {
            // A failure to set the window animation is ignored, and the dialog then shows without
            // it.
            this.window?.setWindowAnimations(R.style.luckycatFloatAnimation)
        } catch (e: Throwable) {
        }
        setCanceledOnTouchOutside(true)
        // The back key still does nothing, because onBackPressed is overridden empty.
        setCancelable(true)
        setupViews()
    }


    open val layoutId: Int
        get() = R.layout.alralin_luckycat_dialog_redpacket_v1


    fun setupViews() {
        bindTitle()
        bindHint()
        bindMaxCash()
        bindButtonBackground()
        bindHintIcon()
        bindPrivacy()
        // With RedPacketDialogPresenter, whose dismiss is empty, these default handlers do nothing
        // until they are replaced.
        closeButton.setOnClickListener {
            presenter.dismiss()
        }
        button.setOnClickListener {
            presenter.dismiss()
        }
    }

    // The back key is ignored while the dialog is shown.
    override fun onBackPressed() {

    }

    open fun bindTitle() {
        titleText.text = presenter.getTitle()
    }

    open fun bindHint() {
        hintText.text = presenter.getSubtitle()
    }

    open fun bindMaxCash() {
        maxCashText.text = presenter.getButtonText()
    }

    open fun bindButtonBackground() {
        // isAdShow takes precedence over isLogin.
        when {
            presenter.isAdShow() -> {
                button.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_btn_vedio)
            }
            presenter.isLogin() -> {
                button.background = context.getDrawable(R.drawable.luckycat_red_packet_btn_bg)
            }
            else -> {
                button.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_btn)
            }
        }
    }

    open fun bindHintIcon() {
        // Shown when withdraw or login is true, hidden otherwise.
        if(presenter.isWithdraw() || presenter.isLogin()){
            hintIcon.visibility = View.VISIBLE
        }else{
            hintIcon.visibility = View.GONE
        }
    }

    open fun bindPrivacy() {
        // The privacy row appears only when isLogin is true.
        if (presenter.isLogin()) {
            findViewById<LinearLayout>(R.id.luckycat_privacy_root).visibility = View.VISIBLE
            val userAgreement = "用户协议"
            val privacyPolicy = "隐私政策"
            // A missing URL becomes an empty string, and the span is still added.
            val userAgreementUrl = LuckyCatConfigManager.getInstance().getUserAgreementUrl() ?: ""
            val privacyPolicyUrl = LuckyCatConfigManager.getInstance().getPrivacyPolicyUrl() ?: ""
            val textView = findViewById<TextView>(R.id.luckycat_tv_privacy)
            // indexOf finds each word's only occurrence in the built text, so each span covers
            // exactly that word.
            val spannableString = SpannableString("已阅读并同意${userAgreement}和${privacyPolicy}")
            spannableString.setSpan(PrivacyLinkSpan(ownerActivity!!, userAgreementUrl), spannableString.indexOf(userAgreement), spannableString.indexOf(userAgreement) + userAgreement.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(PrivacyLinkSpan(ownerActivity!!, privacyPolicyUrl), spannableString.indexOf(privacyPolicy), spannableString.indexOf(privacyPolicy) + privacyPolicy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
            // A transparent highlight hides the tap flash; LinkMovementMethod is what lets the
            // spans receive clicks.
            findViewById<TextView>(R.id.luckycat_tv_privacy).highlightColor = Color.TRANSPARENT
            findViewById<TextView>(R.id.luckycat_tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        } else {
            findViewById<LinearLayout>(R.id.luckycat_privacy_root).visibility = View.GONE
        }
    }

    open fun setButtonClickListener(listener: View.OnClickListener) {
        // When isLogin is true, the listener runs only if the privacy box is checked.
        // Otherwise a toast asks the user to check it.
        button.setOnClickListener {
            if(presenter.isLogin()) {
                // The checkbox is read at click time, so ticking it later lets the next click
                // through.
                if (findViewById<CheckBox>(R.id.luckycat_iv_privacy_check).isChecked) {
                    listener.onClick(it)
                } else {
                    Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                }
            }else{
                listener.onClick(it)
            }
        }
    }

    open fun setCloseClickListener(listener: View.OnClickListener) {
        // Replaces the default close handler that called presenter.dismiss.
        closeButton.setOnClickListener(listener)
    }

    companion object
}
