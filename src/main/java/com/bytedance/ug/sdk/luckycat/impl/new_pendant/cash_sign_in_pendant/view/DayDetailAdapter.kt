/*
 * Adapter for the sign-in day cells; subclasses supply dayRewards, dayCount and itemClickListener.
 * getItemViewType maps each reward's styleType to a view type, and createDayViewHolder turns that
 * type into a big red packet holder or a common holder. bindDayViewHolder passes the reward's
 * dayNo as day and dayCount as today.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.hf.DayReward

abstract class DayDetailAdapter(val context: Context) :
    RecyclerView.Adapter<DayViewHolder>() {
    companion object {}

    abstract val dayRewards: List<DayReward>
    /**
     * Compared with each dayNo during bind: with dayCount 3, day 2 shows claimed, day 3 follows
     * its rewardStatus and day 5 shows its number.
     */
    abstract val dayCount: Int
    abstract val itemClickListener: View.OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        return createDayViewHolder(parent, viewType)
    }

    /**
     * Open so subclasses can add view types; any type other than 1 gets the common layout.
     */
    open fun createDayViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        when (viewType) {
            1 -> return BigRedPacketViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.luckycat_cash_big_red_packet_day_detail, parent, false)
            )

            else -> return CommonDayViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.luckycat_cash_common_day_detail, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end of the list yields null and so view type 0.
        val dayReward = dayRewards.getOrNull(position)
        // Style 2 days use the big red packet layout (view type 1)
        return if (dayReward?.styleType == 2) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        bindDayViewHolder(holder, position)
    }

    open fun bindDayViewHolder(viewHolder: DayViewHolder, position: Int) {
        dayRewards.getOrNull(position)?.let {
            viewHolder.bind(
                it.dayNo,
                dayCount,
                it,
                itemClickListener
            )
        }
    }
}
