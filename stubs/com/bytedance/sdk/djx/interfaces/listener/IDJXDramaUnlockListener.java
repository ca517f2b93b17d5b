// Stand-in for the short-drama content SDK (outside code): the host's part in unlocking an episode. When
// a locked episode comes up, the widget calls unlockFlowStart with the drama (its index is the blocked
// episode); the host answers UnlockCallback.onConfirm; the widget then asks showCustomAd for the ad, and
// a verified reward unlocks info.count episodes from the blocked one, ends the flow with a null status
// and plays on. An unverified reward ends it with REWARD_NOT_VERIFIED and the episode stays locked.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> map);

    /** The SDK itself shows no ad: without the host's answer the episode stays locked. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {}

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);
    }

    enum UnlockErrorStatus { REWARD_NOT_VERIFIED }
}
