package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import org.json.JSONObject

/**
 * The unlock's ad: the reward video played as the unlock_video task, whose reward the server gives for
 * the episodes that the schema's extra names (skit_info). A reward got ends the unlock that
 * DramaUnlocker started with success; the listener hears whether it was got.
 */
object UnlockDialogManager {
    interface UnlockDialogListener {
        fun onRewardVerified(isVerifed: Boolean)

        fun onShowPreview()
    }

    /** The auto unlock: no dialog, a preview of what the ad unlocks, then the ad. */
    fun show(activity: Activity, adRit: String, dialogAdRit: String, disableReward: Boolean, dramaCount: Int,
             extra: String, listener: UnlockDialogListener) {
        listener.onShowPreview()
        playAd(activity, adRit.ifEmpty { dialogAdRit }, disableReward, extra, listener)
    }

    fun playAd(activity: Activity, rit: String, disableReward: Boolean, extra: String, listener: UnlockDialogListener) {
        CommonAdLoader.startExcitingVideoAdWithTask(
            activity, CommonAdLoader.ExcitingVideoAdRequest(rit, "drama_unlock"), "unlock_video",
            mapOf("disable_reward" to disableReward.toString()), true,
            object : AdTaskCallback() {
                private var reward: JSONObject? = null

                override fun onGetRewardSuccess(hasCache: Boolean, reward: JSONObject?) {
                    this.reward = reward
                }

                override fun onRewardEnd(isSuccess: Boolean, isRewarded: Boolean) {
                    if (isRewarded) DramaUnlocker.instance?.callback?.onSuccess(reward, null)
                    listener.onRewardVerified(isRewarded)
                }
            },
            false, runCatching { JSONObject(extra) }.getOrNull()
        )
    }
}
