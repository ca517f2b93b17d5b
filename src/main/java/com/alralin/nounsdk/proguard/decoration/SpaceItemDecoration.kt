/*
 * Spaces RecyclerView items along the list's axis only, choosing each gap from the item's adapter
 * position and the item count.
 */
package com.alralin.nounsdk.proguard.decoration

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/** Along a list: [start] before its first item, [space] between items and [end] after the last. */
class SpaceItemDecoration(private val start: Int, private val space: Int, private val end: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With start 16, space 8, end 24 and three items, item 0 gets 16 before, items 1 and 2 get
        // 8 before, and item 2 also gets 24 after. A lone item gets both start and end.
        val before = if (position == 0) start else space
        val after = if (position == state.itemCount - 1) end else 0
        // A layout manager that is not a LinearLayoutManager, or no manager at all, gets the
        // horizontal offsets.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }
}
