/*
 * Event callback base in which every method has an empty body. A subclass overrides only the ad
 * events it needs, and any event it does not override is ignored without error.
 */
package com.alralin.nounsdk.ad.impl;

public abstract class AbsExcitingAdEventCallback {

    public void onRewardVideoCached(String errorMessager) {

    }

    public void onError(int code, String message) {
    }

    public void onRewardVideoAdLoad(String message) {
    }

    public void onClickShowAd(String showAdInfo) {
    }

    public void onAdShow(String message) {
    }

    public void onAdVideoBarClick(String message) {
    }

    public void onAdClose(String message) {
    }

    public void onVideoComplete(String message) {
    }

    public void onVideoError(String message) {
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String error) {
    }

    public void onSkippedVideo(String message) {
    }
}
