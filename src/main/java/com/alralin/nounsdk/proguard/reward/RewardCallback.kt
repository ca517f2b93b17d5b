package com.alralin.nounsdk.proguard.reward

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

/**
 * The answer to a reward request, on the main thread: the parsed reward, or the server's code and
 * message (onFail and onFailed are the same event).
 */
interface RewardCallback<T> {
    fun onSuccess(reward: T?, rewardData: CurrentRewardData?)

    fun onFail(errorCode: Int, errorMsg: String) = onFailed(errorCode, errorMsg)

    fun onFailed(errorCode: Int, errorMsg: String) {}
}
