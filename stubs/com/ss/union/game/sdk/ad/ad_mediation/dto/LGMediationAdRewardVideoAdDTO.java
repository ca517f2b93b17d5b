// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a reward video request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    /** The reward that a verified view reports. */
    public int rewardAmount;
    public String rewardName;
    public int videoPlayOrientation;
}
