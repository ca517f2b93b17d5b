/*
 * Dialog actions: dismiss, plus its title, subtitle, button text and withdraw, ad and login flags.
 */
package com.alralin.nounsdk.proguard.redpacketmodel

interface DialogContract {
    interface DialogActions {
        fun dismiss()
        fun getTitle(): String
        fun getSubtitle(): String
        fun getButtonText(): String
        fun isWithdraw(): Boolean
        fun isAdShow(): Boolean
        fun isLogin(): Boolean
    }
}
