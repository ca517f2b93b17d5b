// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): its entry point.
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

public final class LGAdManager {
    private static final LGMediationAdService SERVICE = new LGMediationAdService();

    public static LGMediationAdService getMediationAdService() {
        return SERVICE;
    }

    /** Personalised ads on or off; this stand-in's ads are the same either way. */
    public static void setPersonalRecommend(boolean on) {
    }

    private LGAdManager() {
    }
}
