package com.bytedance.ug.sdk.luckycat.api.custom_task

import android.os.Parcelable
import android.os.Parcel

/**
 * The Parcelable code writes the constructor properties, so a reward can be put in a Bundle (the
 * build has no Parcelize plugin).
 */
data class Reward(val rewardType: String, val rewardAmount: Int, val rewardDesc: String = "") : Parcelable
{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rewardType); dest.writeInt(rewardAmount); dest.writeString(rewardDesc)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reward> {
            override fun createFromParcel(p: Parcel) = Reward(p.readString() ?: "", p.readInt(), p.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<Reward>(size)
        }
    }
}
