// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): what every ad request carries.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    /** The placement (code id) to load. */
    public String codeID;
    /** Ask before a download starts. */
    public boolean isPopDownLoadWindow;

    /** The size that the ad is wanted in, px; 0 leaves a side to the ad. */
    public static class ExpectedImageSize {
        public final int width;
        public final int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
