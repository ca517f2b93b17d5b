/*
 * Shows DramaRepository's watch history in a list. The item mapper turns each DJXDrama into a
 * DramaHistoryItem and returns null for any other data.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.alralin.nounsdk.core.DramaRepository
import com.alralin.nounsdk.proguard.recycler.ItemListAdapter
import com.alralin.nounsdk.proguard.drama.DramaHistoryItem

class DramaHistoryAdapter(context: Context) : ItemListAdapter({ data ->
    if (data is DJXDrama) DramaHistoryItem(data) else null
}) {
    // With no history the current data is left as it is; otherwise the list is refilled and
    // scrolled back to the top.
    fun loadHistory(historyRecycler: RecyclerView) {
        if (DramaRepository.hasHistory()) {
            setData(DramaRepository.getHistory())
            historyRecycler.scrollToPosition(0)
        }
    }
}
