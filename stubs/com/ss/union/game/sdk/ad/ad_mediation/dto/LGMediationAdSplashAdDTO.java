// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): a splash ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    public ExpectedImageSize expectedImageSize;
    public boolean preLoad;
    public boolean userPreLoad;
    /** Ms after which a load that has no answer fails. */
    public int timeOut;
}
