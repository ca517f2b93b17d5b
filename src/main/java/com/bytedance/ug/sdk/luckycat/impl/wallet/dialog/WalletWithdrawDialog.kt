/*
 * Shows a full-screen withdrawal dialog with the host app's icon, name and the formatted amount,
 * then hands off to a reward dialog on close. The init block builds the whole view at
 * construction, and every close goes through the overridden dismiss, which chains to RewardDialog
 * and a wallet refresh. Reward-change callbacks are accepted but ignored.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.view.RoundImageView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket2.RedPacketUtils

class WalletWithdrawDialog(private val activity: Activity, private val amount: Int, private val rewardData: CurrentRewardData?) :
    Dialog(
        activity,
        R.style.alralin_luckycat_dialog
    ), IRewardChangeListener {
    init {
        // These flags and the fullscreen layout flag let the dialog content draw under a
        // translucent status bar instead of below it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Outside taps do nothing, so only the two buttons or back press close the dialog.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_luckycat_dialog_wallet_withdraw)
        setOwnerActivity(activity)
        // The non-null assertions require the layout to contain these views; a missing one throws
        // at construction, while the amount text and close view use safe calls and are simply
        // skipped.
        val iconImageView = findViewById<RoundImageView>(R.id.app_icon)!!
        val packageManager = activity.packageManager
        iconImageView.setImageDrawable(packageManager.getApplicationIcon(activity.packageName))
        iconImageView.setCornerRadius(UIUtils.dip2Px(5F).toInt())
        // The app label gets a fixed suffix appended.
        findViewById<TextView>(R.id.app_name)!!.text =
            packageManager.getApplicationLabel(activity.applicationInfo).toString() + "的红包"
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text =
            RedPacketUtils.formatAmount(amount)
        findViewById<TextView>(R.id.confirm_btn)!!.setOnClickListener {
            dismiss()
        }

        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Every close path ends here: both buttons, and back press, since Dialog.cancel() calls
     * dismiss(). After this dialog is removed, the reward dialog opens with the same amount and
     * reward data, while the owner activity still has its window, and the wallet is asked to
     * refresh. A dismiss once the dialog is gone does nothing.
     */
    override fun dismiss() {
        if (!isShowing) return
        super.dismiss()
        // The reward dialog needs a live activity window, so it is skipped once the activity is
        // finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog(activity, listOf(Reward("rmb", amount)), true, rewardData).show()
        }
        // The wallet refresh still runs when the reward dialog was skipped.
        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
    }

    /**
     * Empty body: reward changes do not update this dialog.
     */
    override fun notifyRewardChange(currentRewardData: CurrentRewardData?) {

    }
}
