// Stand-in for the short-drama content SDK (outside code): the host's word on an unlock ad's reward.
package com.bytedance.sdk.djx;

public class DJXRewardAdResult {
    public final boolean isVerify;

    public DJXRewardAdResult(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
