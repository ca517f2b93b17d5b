package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.kb.BusEventData

/**
 * The unlock dialog, shown over the screen of the unlock: what the unlock video gives (the episodes, and
 * the task's other rewards unless they are disabled), a button that plays it, and a close. A reward not
 * got ends the unlock with 73003; a close posts the user's cancel (bus event 7) and leaves the episode locked.
 * A dialog rather than an activity of its own, so the screen under it does not pause.
 */
class DramaUnlockDialogActivity private constructor(
    activity: Activity, model: DramaDetailModel, dramaCount: Int, disableReward: Boolean, schema: String
) : Dialog(activity) {

    init {
        setContentView(R.layout.alralin_luckycat_drama_unlock_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        findViewById<TextView>(R.id.alralin_unlock_dialog_title).text =
            context.getString(R.string.alralin_unlock_dialog_title, dramaCount)
        val rewards = findViewById<LinearLayout>(R.id.alralin_unlock_dialog_rewards)
        model.rewards.forEach {
            rewards.addView(TextView(context).apply {
                setTextColor(Color.parseColor("#E64949"))
                text = if (it.rewardType == "drama") context.getString(R.string.alralin_unlock_dialog_drama, it.rewardAmount)
                else "${it.rewardDesc.ifEmpty { it.rewardType }} +${it.rewardAmount}"
            })
        }
        findViewById<TextView>(R.id.alralin_unlock_dialog_close).setOnClickListener {
            dismiss()
            BusEventData(7, null).post()
        }
        val extra = Uri.parse(schema).getQueryParameter("extra") ?: ""
        findViewById<TextView>(R.id.alralin_unlock_dialog_btn).setOnClickListener {
            dismiss()
            UnlockDialogManager.playAd(activity, model.dialogAdRit.ifEmpty { model.adRit }, disableReward, extra,
                object : UnlockDialogManager.UnlockDialogListener {
                    override fun onRewardVerified(isVerifed: Boolean) {
                        if (!isVerifed) DramaUnlocker.instance?.callback?.onFail(73003, "reward is not verified")
                    }

                    override fun onShowPreview() {}
                })
        }
    }

    companion object {
        fun show(activity: Activity, model: DramaDetailModel, dramaCount: Int, disableReward: Boolean, schema: String) =
            DramaUnlockDialogActivity(activity, model, dramaCount, disableReward, schema).show()
    }
}
