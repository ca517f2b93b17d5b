package com.alralin.nounsdk.ad.base.interstitial;

import com.alralin.nounsdk.ad.base.EcpmInfo;

/**
 * Events from RedInterstitialFullAd.show. Unlike the reward show callback, onShowFail carries no
 * boolean flag and there is no reward event.
 */
public interface IInterstitialFullAdShowCallback {

    /**
     * Ad display failed
     */
    void onShowFail(int code, String reason);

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
    void onClick(boolean isAgainAd);

    /**
     * Video playback completed
     */
    void onVideoComplete(boolean isAgainAd);

    /**
     * Video skipped
     */
    void onSkip(boolean isAgainAd);
}
