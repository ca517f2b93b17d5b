package com.alralin.nounsdk.ad.base.reward;

import com.alralin.nounsdk.ad.base.EcpmInfo;

/**
 * Events from RedRewardAd.show. onRewardSuccess reports the reward condition separately from
 * onVideoComplete and onSkip, so both may need handling.
 */
public interface IRedRewardAdShowCallback {

    /**
     * Ad display failed
     */
    void onShowFail(int code, String reason, boolean can);

    /**
     * Ad exposure is successful
     */
    void onShow(EcpmInfo excitingVideoAd, boolean can);

    /**
     * Clicked to close the ad
     */
    void onClickClose(boolean can);

    /**
     * Advertisement click
     */
    void onClickBar(boolean can);

    /**
     * Video play full
     */
    void onVideoComplete(boolean can);

    /**
     * Video skipped
     */
    void onSkip(boolean can);

    /**
     * Notify that the reward condition has been met
     */
    void onRewardSuccess(boolean can);
}
