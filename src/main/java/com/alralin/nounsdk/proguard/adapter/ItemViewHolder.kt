package com.alralin.nounsdk.proguard.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * A list row's view holder: finds (and keeps) the row's child views by id.
 */
open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    fun getView(id: Int): View? = views[id] ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }

    fun setText(id: Int, text: CharSequence?) {
        (getView(id) as? TextView)?.text = text
    }
}
