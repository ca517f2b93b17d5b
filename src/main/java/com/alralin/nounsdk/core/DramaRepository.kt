package com.alralin.nounsdk.core

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DramaItem

/**
 * The dramas kept between the drama screens: the watch history (latest first, each at the episode last
 * watched), as the drama centre last loaded it and as the detail screen plays on. A card opens the
 * history's copy of its drama when there is one, so that it goes on where it was left.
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

    fun getCachedDrama(drama: DJXDrama): DJXDrama? = getCachedDrama(drama.id)

    @Synchronized
    fun getCachedDrama(id: Long): DJXDrama? = history.find { it.id == id }

    /** [drama] was watched (at its index): it goes first. */
    @Synchronized
    fun saveHistory(drama: DJXDrama) {
        history.removeAll { it.id == drama.id }
        history.add(0, drama)
    }

    /** A drama started playing in the detail screen; nothing reads it, so nothing is kept. */
    fun setPlayStarted(@Suppress("UNUSED_PARAMETER") started: Boolean) {}

    /** The drama that the player's listener map describes (keys drama_id, title, index, total, ...). */
    fun parseDrama(map: Map<String, Any?>): DJXDrama = DramaItem().apply {
        id = (map["drama_id"] as? Number)?.toLong() ?: 0L
        title = map["title"] as? String
        index = (map["index"] as? Number)?.toInt() ?: 1
        total = (map["total"] as? Number)?.toInt() ?: 0
        coverImage = map["cover_image"] as? String
        status = (map["status"] as? Number)?.toInt() ?: 0
        desc = map["desc"] as? String
        type = map["type"] as? String
    }

    /**
     * The unlock point of [drama]: the last episode that plays before the next locked one, reckoned from
     * the episode last watched (its history, else its index). The first [freeCount] episodes are free and
     * each unlock opens [unlockLimit] more: with 3 and 2, episodes 1-3 give 3, 4-5 give 5, 6-7 give 7.
     */
    fun getUnlockIndex(drama: DJXDrama, freeCount: Int, unlockLimit: Int): Int {
        val index = (getCachedDrama(drama) ?: drama).index
        if (index <= freeCount || unlockLimit <= 0) return freeCount
        return freeCount + (index - freeCount + unlockLimit - 1) / unlockLimit * unlockLimit
    }
}
