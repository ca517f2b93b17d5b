// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a full-screen interstitial, played in its own activity.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;

/**
 * Plays in its own activity and forwards each play step to the set callback; unlike the real SDK,
 * clicks, skips and eCPM follow a fixed scripted outcome, not the network or the user.
 */
public class LGMediationAdInterstitialFullAd extends StandInAd {

    public interface InteractionCallback {
        void onInterstitialFullShow();

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private InteractionCallback callback;

    public LGMediationAdInterstitialFullAd(LGMediationAdInterstitialFullAdDTO dto, LGAdStandIn.Outcome outcome) {
        super(dto, outcome);
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return !shown;
    }

    public String getBestEcpm() {
        return outcome.ecpm;
    }

    public String getEcpm() {
        return ecpmJson("interstitial_full");
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showInterstitialFullAd(Activity activity) {
        playInOwnActivity(activity, "Interstitial ad · " + codeID, "×");
    }

    @Override
    void onShown() {
        callback.onInterstitialFullShow();
    }

    @Override
    void onClicked() {
        callback.onInterstitialFullClick();
    }

    @Override
    void onEnded() {
        callback.onVideoComplete();
    }

    @Override
    void onSkipped() {
        callback.onSkippedVideo();
    }

    @Override
    void onDismissed() {
        callback.onInterstitialFullClosed();
    }
}
