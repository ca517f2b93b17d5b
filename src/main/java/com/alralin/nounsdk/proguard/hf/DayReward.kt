/*
 * One day's reward entry, keyed by dayNo, with its status and display style.
 */
package com.alralin.nounsdk.proguard.hf

data class DayReward(
    val dayNo: Int,
    val rewardType: String,
    val rewardAmount: Int,
    val rewardStatus: Int,
    val rewardIcon: String,
    val rewardStrategy: Int,
    val styleType: Int,
)
