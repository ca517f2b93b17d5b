package com.alralin.nounsdk.core

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * The dramas kept between the drama screens: the watch history that the drama centre last loaded
 * (latest first, each at the episode last watched). A card opens the history's copy of its drama
 * when there is one, so that it goes on where it was left.
 */
object DramaRepository {
    private val history = ArrayList<DJXDrama>()

    @Synchronized
    fun saveDramaHistory(list: List<DJXDrama>) {
        history.clear()
        history.addAll(list)
    }

    @Synchronized
    fun hasHistory() = history.isNotEmpty()

    @Synchronized
    fun getHistory(): List<DJXDrama> = ArrayList(history)

    @Synchronized
    fun getCachedDrama(drama: DJXDrama): DJXDrama? = history.find { it.id == drama.id }
}
