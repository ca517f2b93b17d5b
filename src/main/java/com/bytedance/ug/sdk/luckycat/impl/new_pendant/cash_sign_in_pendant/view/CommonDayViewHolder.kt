/*
 * Day cell for the common layout. After the base styling, it loads rewardIcon into icon_iv with
 * the plain red packet drawable, then fills amount_tv with either a hidden amount or rewardAmount
 * followed by 元.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.hf.DayReward

class CommonDayViewHolder(itemView: View) : DayViewHolder(itemView) {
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
            itemView.context.getDrawable(R.drawable.luckycat_cash_sign_in_redpack)
        )

        // rewardStrategy 1 hides the amount behind a question mark; every other value, including
        // 0, shows the number.
        if (dayReward.rewardStrategy == 1) {
            itemView.findViewById<TextView>(R.id.amount_tv).text = "？元"
        } else {
            // rewardAmount is read in hundredths: 123 shows as 1.2元. The default locale formats the
            // number, so the decimal separator may be a comma.
            itemView.findViewById<TextView>(R.id.amount_tv).text =
                "${String.format("%.1f", dayReward.rewardAmount * 0.01f)}元"
        }
    }
}
