// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a full-screen interstitial request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int videoPlayOrientation;
}
