/*
 * Holds a lottery task's counters and tip text, and carries them through a Parcel as five ints and
 * then a string. getState derives the progress state from actionTimes and limits.
 */
package com.alralin.nounsdk.proguard.lottery

import android.os.Parcel
import android.os.Parcelable

/**
 * Progress of a lottery task: the reward needs [limits] actions (episode unlocks) and
 * [actionTimes] are done.
 */
class TaskStates(
    private val limits: Int,
    private val actionTimes: Int,
    private val times: Int,
    private val dailyTimes: Int,
    private val completeStatus: Int,
    private val incompleteTips: String
) : Parcelable {

    enum class TaskState { NotEnough, Enough }

    /**
     * Enough once actionTimes reaches limits. With limits 3, actionTimes 2 is NotEnough, while 3
     * or 4 is Enough. A limits of 0 or less is always Enough.
     */
    fun getState(): TaskState = if (actionTimes < limits) TaskState.NotEnough else TaskState.Enough

    fun getLimits(): Int = limits

    fun getActionTimes(): Int = actionTimes

    fun getIncompleteTips(): String = incompleteTips

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order limits, actionTimes, times, dailyTimes, completeStatus, incompleteTips must
        // match createFromParcel. TaskInfo's parcel embeds these values directly.
        dest.writeInt(limits); dest.writeInt(actionTimes); dest.writeInt(times)
        dest.writeInt(dailyTimes); dest.writeInt(completeStatus); dest.writeString(incompleteTips)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskStates> {
            override fun createFromParcel(p: Parcel) =
                TaskStates(p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<TaskStates>(size)
        }
    }
}
