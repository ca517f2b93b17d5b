package com.alralin.nounsdk.proguard.dramabridge

import com.alralin.nounsdk.proguard.drama2.DramaRecord
import com.bytedance.sdk.djx.model.DJXDrama

/** The drama player in focus (the detail screen's presenter): the server's record of its drama, the drama, the episode. */
interface FocusListener {
    val skitInfo: DramaRecord?
    val currentDrama: DJXDrama?
    val currentIndex: Int
}

// The names that nounQueryDramaDetail reads them by
val FocusListener.dramaRecord: DramaRecord? get() = skitInfo

val FocusListener.drama: DJXDrama? get() = currentDrama

/** The episode in focus, by its index: the server names a drama's videos so (skit_video_id_list). */
val FocusListener.videoId: Long? get() = currentDrama?.let { currentIndex.toLong() }

/** Holds the drama player in focus; null while none is. */
object ListenerRegistry {
    @JvmStatic
    val instance: ListenerRegistry get() = this

    @Volatile
    private var focused: FocusListener? = null

    val focusListener: FocusListener? get() = focused

    @JvmStatic
    fun setFocusListener(listener: FocusListener?) {
        focused = listener
    }
}
