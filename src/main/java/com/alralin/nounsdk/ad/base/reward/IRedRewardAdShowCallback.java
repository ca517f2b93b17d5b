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
    void onShowFail(int code, String reason, boolean isAgainAd);

    /**
     * Ad exposure is successful
     */
    void onShow(EcpmInfo ecpmInfo, boolean isAgainAd);

    /**
     * Clicked to close the ad
     */
    void onClickClose(boolean isAgainAd);

    /**
     * Advertisement click
     */
    void onClickBar(boolean isAgainAd);

    /**
     * Video play full
     */
    void onVideoComplete(boolean isAgainAd);

    /**
     * Video skipped
     */
    void onSkip(boolean isAgainAd);

    /**
     * Notify that the reward condition has been met
     */
    void onRewardSuccess(boolean isAgainAd);
}
