package com.alralin.nounsdk.proguard.drama

import com.alralin.nounsdk.core.DramaRepository
import com.bytedance.sdk.djx.model.DramaItem

/** The search screen's name for the dramas that DramaRepository keeps. */
object DramaCache {
    @JvmStatic
    fun getInstance() = this

    fun get(id: Long): DramaItem? = DramaRepository.getCachedDrama(id) as? DramaItem
}
