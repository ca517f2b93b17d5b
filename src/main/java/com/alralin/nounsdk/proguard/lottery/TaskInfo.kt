/*
 * Moves the lucky-wheel task through a Parcel. writeToParcel writes title, closeText, the nested
 * TaskStates, rit and taskKey in that order, and CREATOR reads them back in that same order, so
 * the two must change together. A null string read back becomes "".
 */
package com.alralin.nounsdk.proguard.lottery

import android.os.Parcel
import android.os.Parcelable
import com.alralin.nounsdk.proguard.task.ITaskInfo

/**
 * The lucky-wheel task that the lottery popup shows: its texts, its progress, and the ad slot
 * (rit) whose reward video the wheel plays.
 */
class TaskInfo(
    private val title: String,
    private val closeText: String,
    private val taskStates: TaskStates,
    override var rit: String = "",
    override var taskKey: String = ""
) : ITaskInfo, Parcelable {

    fun getTitle(): String = title

    fun getCloseText(): String = closeText

    fun getTaskStates(): TaskStates = taskStates

    /**
     * Gives rit itself, so a later change to rit through its setter shows here too.
     */
    fun getAdCodeId(): String = rit

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title); dest.writeString(closeText)
        // TaskStates writes its fields inline with no marker, so createFromParcel must call
        // TaskStates.CREATOR at exactly this point in the read order.
        taskStates.writeToParcel(dest, flags)
        dest.writeString(rit); dest.writeString(taskKey)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskInfo> {
            override fun createFromParcel(p: Parcel) = TaskInfo(
                p.readString() ?: "", p.readString() ?: "", TaskStates.CREATOR.createFromParcel(p),
                p.readString() ?: "", p.readString() ?: ""
            )

            override fun newArray(size: Int) = arrayOfNulls<TaskInfo>(size)
        }
    }
}
