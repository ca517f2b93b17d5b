package com.alralin.nounsdk.proguard.adapter

import android.view.View

/**
 * One row of an [com.alralin.nounsdk.proguard.recycler.ItemListAdapter]: it holds its data, names
 * its layout (which is also its view type) and binds a view holder.
 */
abstract class BaseItem<T>(private val data: T) {

    fun getData(): T = data

    abstract fun getLayoutId(): Int

    /** Called once for each view inflated from [getLayoutId]. */
    open fun onViewCreated(view: View?) {}

    /** Binds the row's views; by default through [bindView]. */
    open fun bind(holder: ItemViewHolder?) {
        if (holder != null) bindView(holder)
    }

    open fun bindView(holder: ItemViewHolder) {}

    /** The click hook: called when the row at [position] is clicked, not when it is bound. */
    open fun bind(holder: ItemViewHolder?, position: Int) {}
}
