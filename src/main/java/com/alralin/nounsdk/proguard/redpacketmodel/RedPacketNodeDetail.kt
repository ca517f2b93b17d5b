/*
 * Mutable state passed along a red-packet node chain: activity, current index into taskKeys,
 * packet per key, open dialog, login, shown and reward.
 */
package com.alralin.nounsdk.proguard.redpacketmodel

import android.app.Activity
import android.app.Dialog

data class RedPacketNodeDetail(
    val context: Activity,
    var index: Int = -1,
    val taskKeys: List<String>,
    val packetMap: MutableMap<String, RedPacketModel> = mutableMapOf(),
    var curRedDialog: Dialog? = null,
    var isLogin: Boolean = false,
    var isShow: Boolean = false,
    var redPacketReward: RedPacketReward? = null
)
