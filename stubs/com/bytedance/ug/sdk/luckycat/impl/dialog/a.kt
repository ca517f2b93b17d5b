// Stand-in for the LuckyCat SDK (outside code): its reward dialog, which tells the user what a task
// gave (each reward, and the wallet's balance when asked) and closes on its button.
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/** The names that the project's files call it by (RewardDialog takes no last argument). */
typealias RewardDialog = a
typealias AnimatedRewardDialog = a

@Suppress("ClassName", "UNUSED_PARAMETER")
class a(activity: Activity, rewards: List<Reward>, showBalance: Boolean, rewardData: CurrentRewardData?, extra: Any? = null) :
    Dialog(activity) {
    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
            rewards.forEach { addView(TextView(activity).apply { text = "+${it.rewardAmount} ${it.rewardType}"; textSize = 22f }) }
            if (showBalance && rewardData != null) {
                addView(TextView(activity).apply { text = "现金 ${rewardData.cash}  金币 ${rewardData.score}" })
            }
            addView(Button(activity).apply { text = "知道了"; setOnClickListener { dismiss() } })
        })
    }
}
