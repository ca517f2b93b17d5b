// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a reward video, played full screen in its own activity.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.ad.LGAdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

/**
 * Plays a reward video in its own activity; unlike the real SDK, reward verification, clicks and
 * skips follow a fixed scripted outcome, and the reward repeats the request's amount and name.
 */
public class LGMediationAdRewardVideoAd extends StandInAd {

    public interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final int rewardAmount;
    private final String rewardName;
    private InteractionCallback callback;

    public LGMediationAdRewardVideoAd(LGMediationAdRewardVideoAdDTO dto, LGAdStandIn.Outcome outcome) {
        super(dto, outcome);
        rewardAmount = dto.rewardAmount;
        rewardName = dto.rewardName;
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return !shown;
    }

    public String getBestEcpm() {
        return outcome.ecpm;
    }

    public String getEcpm() {
        return ecpmJson("reward_video");
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showRewardAd(Activity activity) {
        playInOwnActivity(activity, "Reward video · " + codeID, "×");
    }

    @Override
    void onShown() {
        callback.onRewardedAdShow();
    }

    @Override
    void onClicked() {
        callback.onRewardClick();
    }

    @Override
    void onEnded() {
        callback.onRewardVerify(outcome.rewardVerified, rewardAmount, rewardName);
        callback.onVideoComplete();
    }

    @Override
    void onSkipped() {
        callback.onSkippedVideo();
    }

    @Override
    void onDismissed() {
        callback.onRewardedAdClosed();
    }
}
