package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/**
 * Events of a reward-video task (CommonAdLoader.startExcitingVideoAdWithTask): the ad's show,
 * reward and close, the server's reward answer, and the task's end. Listeners override what they
 * need; the other names that listeners use for the same events are handed on to them.
 */
open class AdTaskCallback {
    open fun onShow(hasCache: Boolean) {}

    open fun onShow(hasCache: Boolean, ext: JSONObject?) = onShow(hasCache)

    /** The ad's reward condition is met; [ext] carries its eCPM ("gm_ecpm"). */
    open fun onSuccess(hasCache: Boolean, ext: JSONObject?) {}

    /** The ad is closed. */
    open fun onClose(hasReward: Boolean, ext: JSONObject?) = onFinish(hasReward, ext, false)

    open fun onFinish(canContinue: Boolean, data: JSONObject?, needCheckLuckyDraw: Boolean) {}

    /** The server's reward answer (its data: reward_list, biz_extra, ...). */
    open fun onGetRewardSuccess(hasCache: Boolean, reward: JSONObject?) = onData(true, reward)

    open fun onData(success: Boolean, data: JSONObject?) {
        onReward(success, data)
        parseResponse(success, data)
    }

    open fun onReward(isSuccess: Boolean, data: JSONObject?) {}

    open fun parseResponse(success: Boolean, responseJson: JSONObject?) {}

    /** The server gave no reward. */
    open fun onGetRewardFail(hasCache: Boolean) {}

    /** The task's end, after the close and the reward answer: the ad was watched, the reward got. */
    open fun onRewardEnd(isSuccess: Boolean, isRewarded: Boolean) = onDone(isSuccess, isRewarded)

    open fun onDone(canContinue: Boolean, hasReward: Boolean) {}

    /** The task's result in one call (the mock services' form). */
    open fun onResult(success: Boolean, data: JSONObject?) = onRewardEnd(success, success)
}
