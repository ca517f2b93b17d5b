// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a native (express) ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int adCount = 1;
    public ExpectedImageSize expectedImageSize;
}
