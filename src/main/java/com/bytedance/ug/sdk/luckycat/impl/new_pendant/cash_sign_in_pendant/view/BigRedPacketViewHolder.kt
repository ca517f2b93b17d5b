/*
 * Day cell for the big red packet layout: the base bind sets the click listener and day label,
 * then rewardIcon is loaded into icon_iv with the big red packet drawable passed alongside.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.view.View
import android.widget.ImageView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.hf.DayReward

class BigRedPacketViewHolder(itemView: View) : DayViewHolder(itemView) {
    override fun bind(
        day: Int,
        today: Int,
        dayReward: DayReward,
        itemClickListener: View.OnClickListener
    ) {
        super.bind(day, today, dayReward, itemClickListener)
        LuckyCatConfigManager.getInstance().loadImage(
            dayReward.rewardIcon,
            itemView.findViewById<ImageView>(R.id.icon_iv),
            itemView.context.getDrawable(R.drawable.luckycat_cash_sign_in_big_redpack)
        )
    }
}
