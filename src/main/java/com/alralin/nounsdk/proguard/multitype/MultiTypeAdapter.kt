/*
 * Routes each item to a delegate. The view type is the index of the first delegate, in
 * registration order, whose accepts returns true. That same index then picks the delegate that
 * creates the view and binds the row.
 */
package com.alralin.nounsdk.proguard.multitype

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder
import com.alralin.nounsdk.proguard.delegate.ItemViewDelegate

/**
 * A RecyclerView adapter over [items] whose rows are made by the first registered delegate that
 * accepts each item.
 */
abstract class MultiTypeAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    @JvmField
    protected var context: Context? = null

    val items = ArrayList<Any?>()
    private val delegates = ArrayList<ItemViewDelegate>()

    protected abstract fun createItems(): List<ItemViewDelegate>

    /**
     * Appends, so delegates registered earlier take priority over later ones that accept the same
     * item.
     */
    fun registerItems(list: List<ItemViewDelegate>) {
        delegates.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every item needs some accepting delegate, since this index is used directly as a list
     * position in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it.accepts(items[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(delegates[viewType].createView() as View)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // itemViewType is the delegate index that getItemViewType chose for this row.
        delegates[holder.itemViewType].bindView(holder, items[position], position)
    }
}
