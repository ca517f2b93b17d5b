package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so a reward can be put
 * in a Bundle.
 */
@Parcelize
data class Reward(val rewardType: String, val rewardAmount: Int, val rewardDesc: String = "") : Parcelable
