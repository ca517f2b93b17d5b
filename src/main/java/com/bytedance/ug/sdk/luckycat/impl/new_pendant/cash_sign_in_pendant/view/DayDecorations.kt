package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alralin.nounsdk.proguard.util.ScreenUtils

/** The day list's first spacing: 6dp after each day but the last. */
class DayItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.right = if (parent.getChildAdapterPosition(view) < last) ScreenUtils.dpToPx(6f) else 0
    }
}

/** Spreads [itemCount] days over the list's width: [gap] after each day but the last. */
class DayGapDecoration(private val itemCount: Int, private val gap: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = if (parent.getChildAdapterPosition(view) < itemCount - 1) gap else 0
    }
}
