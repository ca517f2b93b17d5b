// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a splash ad, shown full screen over the activity it is given.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * Shows a splash over the given activity; unlike the real SDK, clicks and skips follow a fixed
 * scripted outcome.
 */
public class LGMediationAdSplashAd extends StandInAd {

    public interface InteractionCallback {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();
    }

    private InteractionCallback callback;

    public LGMediationAdSplashAd(LGMediationAdSplashAdDTO dto, LGAdStandIn.Outcome outcome) {
        super(dto, outcome);
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showSplashAd(Activity activity) {
        play(activity, "Splash ad · " + codeID, "Skip");
    }

    public void destroy() {
        LGAdStandIn.destroyedSplashes.add(codeID);
        close();
    }

    @Override
    void onShown() {
        callback.onAdShow();
    }

    @Override
    void onClicked() {
        callback.onAdClicked();
    }

    @Override
    void onSkipped() {
        callback.onAdSkip();
    }

    @Override
    void onDismissed() {
        callback.onAdDismiss();
    }
}
