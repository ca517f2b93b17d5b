/*
 * Keeps two parallel lists, datas and items, that are always filled and cleared together, so one
 * position indexes both. The view type is a row's layout id. onCreateViewHolder inflates that
 * layout and lets the first row with that id prepare the view. Click handlers look up the holder's
 * current position and check it against items before using it. The set, add and clear aliases all
 * route to addData or clearData.
 */
package com.alralin.nounsdk.proguard.recycler

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.proguard.adapter.BaseItem
import com.alralin.nounsdk.proguard.adapter.ItemFactory
import com.alralin.nounsdk.proguard.adapter.ItemViewHolder

/**
 * A RecyclerView adapter of data that [factory] turns into rows ([BaseItem]); data without a row
 * is left out. A click calls the row's click hook, then the click listener.
 */
open class ItemListAdapter(private val factory: ItemFactory) : RecyclerView.Adapter<ItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(clicked: View, item: Any?, holder: ItemViewHolder, position: Int)

        fun onItemLongClick(clicked: View, item: Any?, holder: ItemViewHolder, position: Int): Boolean
    }

    /** The data shown, one per row. */
    val datas = ArrayList<Any?>()
    private val items = ArrayList<BaseItem<*>>()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /** Replaces the data. */
    fun setData(list: List<*>?) {
        // Both lists are cleared before refilling so they stay the same length.
        datas.clear(); items.clear()
        addData(list)
    }

    /** Appends data. */
    fun addData(list: List<*>?) {
        // For [a, b, c] where b gets no row, only a and c are added, and c sits at position 1 in
        // both lists. Each call redraws the whole list.
        list?.forEach { data -> factory.create(data)?.let { datas.add(data); items.add(it) } }
        notifyDataSetChanged()
    }

    fun setDatas(list: List<*>?) = addData(list)

    fun addItems(list: List<*>?) = addData(list)

    fun clearData() {
        datas.clear(); items.clear()
        notifyDataSetChanged()
    }

    fun clearDatas() = clearData()

    fun clear() = clearData()

    override fun getItemCount(): Int = items.size

    /**
     * Rows with the same layout id share one view type, and so one pool of holders.
     */
    override fun getItemViewType(position: Int): Int = items[position].getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Only the first row with this layout id gets onViewCreated, once per new view; later rows
        // with that id share this setup.
        items.firstOrNull { it.getLayoutId() == viewType }?.onViewCreated(view)
        val holder = ItemViewHolder(view)
        view.setOnClickListener { v ->
            val pos = holder.adapterPosition
            // adapterPosition is NO_POSITION (-1) while the adapter is changing; the range check
            // skips such clicks.
            if (pos in items.indices) {
                // The two-argument bind with the position runs before the listener, and it is
                // separate from the one-argument bind in onBindViewHolder.
                items[pos].bind(holder, pos)
                listener?.onItemClick(v, datas[pos], holder, pos)
            }
        }
        view.setOnLongClickListener { v ->
            val pos = holder.adapterPosition
            // Consumes the long click only when the position is valid and the listener returns
            // true. Without a listener it returns false.
            pos in items.indices && listener?.onItemLongClick(v, datas[pos], holder, pos) == true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        items[position].bind(holder)
    }
}
