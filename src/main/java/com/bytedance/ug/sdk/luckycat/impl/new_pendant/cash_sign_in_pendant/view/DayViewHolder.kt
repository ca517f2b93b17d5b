package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.hf.DayReward

/**
 * This styles a cell by comparing day with today. Earlier days show claimed and dimmed, today
 * depends on rewardStatus, and later days show their number.
 */
open class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(day: Int, today: Int, dayReward: DayReward, itemClickListener: View.OnClickListener) {
        // Every cell gets the same listener, so the listener must tell cells apart itself.
        itemView.setOnClickListener(itemClickListener)
        if (day == today) {
            // For today, rewardStatus 2 counts as already claimed. Any other value shows waiting
            // to claim, in red.
            if (dayReward.rewardStatus == 2) {
                itemView.findViewById<View>(R.id.day_view).alpha = 0.5f
                itemView.findViewById<TextView>(R.id.day_tv).text = "已领取"
                itemView.findViewById<TextView>(R.id.day_tv)
                    .setTextColor(Color.parseColor("#66FFFFFF"))
            } else {
                itemView.findViewById<View>(R.id.day_view).alpha = 1f
                itemView.findViewById<TextView>(R.id.day_tv).text = "待领取"
                itemView.findViewById<TextView>(R.id.day_tv)
                    .setTextColor(Color.parseColor("#E64949"))
            }
        } else if (day < today){
            itemView.findViewById<View>(R.id.day_view).alpha = 0.5f
            itemView.findViewById<TextView>(R.id.day_tv).text = "已领取"
            itemView.findViewById<TextView>(R.id.day_tv)
                .setTextColor(Color.parseColor("#66FFFFFF"))
        } else {
            itemView.findViewById<View>(R.id.day_view).alpha = 1f
            itemView.findViewById<TextView>(R.id.day_tv).text = "第${day}天"
            itemView.findViewById<TextView>(R.id.day_tv)
                .setTextColor(Color.parseColor("#66FFFFFF"))
        }
    }
}
