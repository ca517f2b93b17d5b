// Stand-in for the ad network SDK (com.ss.union.game.sdk.ad, outside code): the plain activity that a reward video
// or an interstitial plays in. Finishing it ends the ad with no more callbacks.
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.os.Bundle;

public class StandInAdActivity extends Activity {
    private StandInAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = StandInAd.takeStarting();
        if (ad == null) finish();
        else ad.show(this, true);
    }

    @Override
    public void finish() {
        super.finish();
        if (ad != null) ad.close();
    }
}
