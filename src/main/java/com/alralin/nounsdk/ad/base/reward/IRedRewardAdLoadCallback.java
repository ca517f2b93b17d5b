/*
 * Receives the result of a reward video ad load: either an error code and reason, or the loaded ad
 * and its video-cached flag.
 */
package com.alralin.nounsdk.ad.base.reward;

import com.alralin.nounsdk.ad.base.IExcitingVideoAd;

public interface IRedRewardAdLoadCallback {

    /**
     * Ad loading error
     */
    void onLoadFail(int code, String reason);

    /**
     * Ad loading succeeded
     */
    void onSuccess(IExcitingVideoAd excitingVideoAd, boolean videoCached);

}
