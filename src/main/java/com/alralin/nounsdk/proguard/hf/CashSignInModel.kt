/*
 * Bundles the state of a cash sign-in: its day rewards, title configuration, today and completion
 * status.
 */
package com.alralin.nounsdk.proguard.hf

data class CashSignInModel(
    val today: Int,
    val completeStatus: Int,
    val dayList: List<DayReward>,
    val titleConfig: TitleConfig,
    val rit: Int?,
)
