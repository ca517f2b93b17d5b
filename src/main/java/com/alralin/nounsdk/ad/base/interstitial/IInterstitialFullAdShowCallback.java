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
    void onShow(EcpmInfo iInterstitialFullAd, boolean can);

    /**
     * Clicked to close the ad
     */
    void onClickClose(boolean can);

    /**
     * Advertisement click
     */
    void onClick(boolean can);

    /**
     * Video playback completed
     */
    void onVideoComplete(boolean can);

    /**
     * Video skipped
     */
    void onSkip(boolean can);
}
