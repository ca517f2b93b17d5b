package com.alralin.nounsdk.proguard.withdraw

import android.app.Activity

/**
 * A withdrawal of [amount] (in fen) for the reward [key]; [displayType] names the place that asks.
 */
class WithdrawRequest(
    val activity: Activity,
    val withdrawChannel: WithdrawChannel,
    val amount: Int,
    val key: String?,
    val extraParams: Map<String, String>,
    val displayType: String
)
