/*
 * Passes RedPacketModel fields through unchanged, except the subtitle, which is one of two fixed
 * texts chosen by the withdraw flag.
 */
package com.alralin.nounsdk.proguard.redpacket.presenter

import com.alralin.nounsdk.proguard.base.BasePresenter
import com.alralin.nounsdk.proguard.redpacketmodel.DialogContract
import com.alralin.nounsdk.proguard.redpacketmodel.RedPacketModel

/**
 * Hands the model's texts and its adShow, withdraw and login flags to the dialog.
 */
class RedPacketDialogPresenter(
    private val model: RedPacketModel,
) : BasePresenter<Any>(), DialogContract.DialogActions {

    override fun getTitle(): String = model.title

    override fun getSubtitle(): String =
        if (isWithdraw()) {
            "微信打款 实时到账"
        } else {
            "红包将到账app余额"
        }

    override fun getButtonText(): String = model.cashDesc

    override fun isAdShow(): Boolean = model.adShow

    override fun isWithdraw(): Boolean = model.withdraw

    override fun isLogin(): Boolean = model.login

    /**
     * Empty, so a dialog whose buttons call dismiss stays open unless its own listeners close it.
     */
    override fun dismiss() {
    }
}
