/*
 * Splits each column gap between neighbouring items so that every item in a row gives up the same
 * width.
 */
package com.alralin.nounsdk.core.center

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/** Puts [columnGap] between the columns of a grid and [rowGap] between its rows. */
class GridSpacingDecoration(private val columnGap: Int, private val rowGap: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % span
        // With span 3 and columnGap 30, columns 0, 1 and 2 get (left, right) of (0, 20), (10, 10)
        // and (20, 0). Each gap is 30 and each item loses 20. Only rows after the first get rowGap
        // on top.
        outRect.set(column * columnGap / span, if (position >= span) rowGap else 0, columnGap - (column + 1) * columnGap / span, 0)
    }
}
