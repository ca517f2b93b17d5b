/*
 * Receives the result of an interstitial ad load: either an error code and reason, or the loaded
 * ad and whether its video is cached.
 */
package com.alralin.nounsdk.ad.base.interstitial;

import com.alralin.nounsdk.ad.base.IInterstitialFullAd;

public interface IInterstitialFullAdLoadCallback {

    /**
     * Ad loading error
     */
    void onLoadFail(int code, String reason);

    /**
     * Ad loading succeeded
     */
    void onSuccess(IInterstitialFullAd iInterstitialFullAd, boolean videoCached);
}
