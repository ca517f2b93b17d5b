package com.alralin.nounsdk.proguard.redpacketmodel

interface DialogContract {
    /**
     * A shown dialog exposes its texts and flags, and can be dismissed.
     */
    interface DialogActions {
        fun dismiss()
        fun getTitle(): String
        fun getSubtitle(): String
        fun getButtonText(): String
        fun isVisible(): Boolean
        fun isEnabled(): Boolean
        fun isCancelable(): Boolean
    }
}
