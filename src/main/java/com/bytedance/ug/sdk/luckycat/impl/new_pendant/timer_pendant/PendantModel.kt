package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import com.alralin.nounsdk.proguard.event.PendantEvent

/**
 * The watch-timer task as the reward server gives it: rewards left, seconds of watching for one,
 * and the ad slots preloaded before it ends.
 */
data class PendantModel(
    val residualTaskCount: Int,
    val videoViewingDuration: Int,
    val preloadAdId: String?,
    val sizedPreloadAdId: String?,
)

/** The task changed (a reward was claimed): the pendant takes the new duration and count. */
class VideoTaskModel(val videoViewingDuration: Int, val residualTaskCount: Int) : PendantEvent()

/** With [isReset], the pendant may hand on its next completion again. */
class ResetEvent(val isReset: Boolean) : PendantEvent()
