package com.alralin.nounsdk.proguard.task

/** A task that a JS call opens: its ad slot (rit) and task key are set by the caller. */
interface ITaskInfo {
    var rit: String
    var taskKey: String
}
