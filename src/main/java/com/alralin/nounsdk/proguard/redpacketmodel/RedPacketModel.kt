package com.alralin.nounsdk.proguard.redpacketmodel

/**
 * isLogin and isAdShow pick the route after a dialog button is pressed.
 */
data class RedPacketModel(
    val isAdShow: Boolean,
    val isWithdraw: Boolean,
    val isLogin: Boolean,
    val title: String,
    val cashDesc: String,
    val completeState: Int,
    val rit: String,
) {
    // The dialogs read the flags under these names too.
    val adShow get() = isAdShow
    val withdraw get() = isWithdraw
    val login get() = isLogin
}
