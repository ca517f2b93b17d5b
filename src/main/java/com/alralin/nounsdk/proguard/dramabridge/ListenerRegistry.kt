package com.alralin.nounsdk.proguard.dramabridge

import com.alralin.nounsdk.proguard.drama2.DramaRecord
import com.bytedance.sdk.djx.model.DJXDrama

/** The drama player in focus, as nounQueryDramaDetail reports it. */
interface FocusListener {
    val dramaRecord: DramaRecord?
    val videoId: Long?
    val currentIndex: Int
    val drama: DJXDrama?
}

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
