package com.alralin.nounsdk.proguard.redpacket.presenter

import com.alralin.nounsdk.proguard.base.BasePresenter
import com.alralin.nounsdk.proguard.redpacketmodel.DialogContract
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketModel

/**
 * Maps model flags onto the dialog: adShow means enabled, withdraw means visible, login means
 * cancelable.
 */
class RedPacketDialogPresenter(
    private val model: RedPacketModel,
) : BasePresenter<Any>(), DialogContract.DialogActions {

    override fun getTitle(): String = model.title

    /**
     * Shows the WeChat payout line when withdraw is set, otherwise the app-balance line.
     */
    override fun getSubtitle(): String =
        if (isVisible()) {
            "微信打款 实时到账"
        } else {
            "红包将到账app余额"
        }

    override fun getButtonText(): String = model.cashDesc

    override fun isEnabled(): Boolean = model.adShow

    override fun isVisible(): Boolean = model.withdraw

    override fun isCancelable(): Boolean = model.login

    override fun dismiss() {
    }
}
