/*
 * Builds a bottom-aligned episode picker from a DJXDrama. The init block sizes the window, fills
 * the title, shows or hides the unlock-all button and inflates one grid cell per episode. The
 * Listener answers questions about each episode (unlocked, free) while cells are built, and it
 * also receives the user's choice. Each click dismisses the dialog before calling the listener.
 */
package com.alralin.nounsdk.proguard.pick

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.djx.model.DJXDrama

/** An episode in the picker. */
class DramaPickItem(private val index: Int) {
    /**
     * Holds a 1-based episode number, as the grid loop creates it.
     */
    fun getIndex() = index
}

/**
 * The detail screen's episode picker: the drama's episodes in a grid, the one in view marked, the free
 * and the locked ones tagged, and the unlock-all button when the drama has one. A choice closes it.
 */
class DramaPickDialog(activity: Activity, drama: DJXDrama, index: Int, showUnlockAll: Boolean, listener: Listener) :
    Dialog(activity) {

    interface Listener {
        fun onEpisodeSelected(selectedIndex: Int)
        fun isItemUnlocked(item: DramaPickItem): Boolean
        fun isItemFree(item: DramaPickItem): Boolean
        fun onUnlockAllClick()
    }

    init {
        setContentView(R.layout.noun_dialog_drama_pick)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The title string is formatted with the drama's title and its episode total.
        findViewById<TextView>(R.id.noun_pick_title).text = context.getString(R.string.noun_pick_title, drama.title, drama.total)
        findViewById<View>(R.id.noun_pick_unlock_all).apply {
            visibility = if (showUnlockAll) View.VISIBLE else View.GONE
            setOnClickListener {
                // The dialog closes before the listener runs.
                dismiss()
                listener.onUnlockAllClick()
            }
        }
        val grid = findViewById<GridLayout>(R.id.noun_pick_grid)
        // One cell for each episode from 1 to drama.total inclusive. A total of 0 leaves the grid
        // empty.
        for (episode in 1..drama.total) {
            val item = DramaPickItem(episode)
            val cell = LayoutInflater.from(context).inflate(R.layout.noun_item_drama_pick, grid, false) as TextView
            // Locked takes precedence over free: a locked episode gets the locked tag even if
            // isItemFree would say true. Unlocked episodes that are not free get no tag, so they
            // show just the number.
            val tag = when {
                !listener.isItemUnlocked(item) -> context.getString(R.string.noun_pick_locked)
                listener.isItemFree(item) -> context.getString(R.string.noun_pick_free)
                else -> null
            }
            cell.text = if (tag == null) "$episode" else "$episode\n$tag"
            // index is compared with 1-based episode numbers, so it must also be 1-based for the
            // right cell to be marked.
            cell.isSelected = episode == index
            cell.setOnClickListener {
                dismiss()
                listener.onEpisodeSelected(episode)
            }
            grid.addView(cell)
        }
    }
}
