/*
 * Builds list items through a factory that wraps each DJXDrama in a DramaCenterItem; the adapter
 * gets no item for any other data.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import com.bytedance.sdk.djx.model.DJXDrama
import com.alralin.nounsdk.proguard.recycler.ItemListAdapter
import com.alralin.nounsdk.proguard.adapter.ItemFactory
import com.alralin.nounsdk.proguard.drama.DramaCenterItem
import com.alralin.nounsdk.proguard.adapter.BaseItem

/**
 * 剧场卡片Adapter
 */
class DramaCardAdapter(context: Context) : ItemListAdapter(object : ItemFactory {
    override fun create(data: Any?): BaseItem<*>? {
        // Anything that is not a DJXDrama, including null, gives null here.
        return if (data is DJXDrama) {
            DramaCenterItem(data)
        } else null
    }

})
