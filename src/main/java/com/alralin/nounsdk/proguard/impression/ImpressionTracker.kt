package com.alralin.nounsdk.proguard.impression

import android.graphics.Rect
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.proguard.recycler.ItemListAdapter

/**
 * Follows which rows of a list are in view while its page is shown ([onShow] to [onHide]); the
 * list's scroll listener hands on each scroll with [onScrolled]. A row's impression ends when it
 * leaves the view or the page is hidden.
 */
class ImpressionTracker {

    abstract class Callback {
        /** [playDuration]: how long the row was in view this time; [duration]: in all, so far. */
        open fun onItemImpression(item: Any?, position: Int, playDuration: Long, duration: Long) {}

        open fun onItemVisible(item: Any?, position: Int) {}

        open fun onItemInvisible(item: Any?, position: Int) {}
    }

    private var recyclerView: RecyclerView? = null
    private var callback: Callback? = null
    private var shown = false
    /** Rows in view -> when they came into view. */
    private val inView = HashMap<Int, Long>()
    private val totals = HashMap<Int, Long>()
    private val rect = Rect()

    fun attach(recyclerView: RecyclerView, callback: Callback) {
        this.recyclerView = recyclerView
        this.callback = callback
    }

    fun onShow() {
        shown = true
        recyclerView?.let { rv -> rv.post { onScrolled(rv, 0, 0) } }
    }

    fun onHide() {
        shown = false
        update(emptySet())
    }

    fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        if (shown) update((0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.getLocalVisibleRect(rect) }.map { rv.getChildAdapterPosition(it) }.filter { it >= 0 }.toSet())
    }

    private fun update(visible: Set<Int>) {
        val now = SystemClock.elapsedRealtime()
        inView.keys.filter { it !in visible }.forEach { position ->
            val time = now - inView.remove(position)!!
            val total = (totals[position] ?: 0L) + time
            totals[position] = total
            val item = itemAt(position)
            callback?.onItemInvisible(item, position)
            callback?.onItemImpression(item, position, time, total)
        }
        visible.filter { it !in inView }.forEach {
            inView[it] = now
            callback?.onItemVisible(itemAt(it), it)
        }
    }

    private fun itemAt(position: Int) = (recyclerView?.adapter as? ItemListAdapter)?.datas?.getOrNull(position)
}
