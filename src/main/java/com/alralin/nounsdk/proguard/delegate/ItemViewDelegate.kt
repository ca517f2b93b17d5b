package com.alralin.nounsdk.proguard.delegate

import com.alralin.nounsdk.proguard.adapter.ItemViewHolder

/**
 * One view type of a [com.alralin.nounsdk.proguard.multitype.MultiTypeAdapter]: it says which data
 * it accepts, makes the row view and binds data to it.
 */
abstract class ItemViewDelegate {
    /** Returns the row's View. */
    abstract fun createView(): Any

    abstract fun accepts(item: Any?, index: Int): Boolean

    abstract fun bindView(holder: ItemViewHolder?, item: Any?, position: Int)
}
