package com.bytedance.alralin.reward.dpsdk;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;

/**
 * Singleton whose messages are delivered on the main thread. The handler refers to it only weakly,
 * but the static INSTANCE keeps it reachable.
 */
public class DpLuckHandler extends IDPLuckListener implements WeakMessageHandler.MessageListener, DPLuck.Callback {

    public static final DpLuckHandler INSTANCE = new DpLuckHandler();

    private WeakMessageHandler handler = new WeakMessageHandler(Looper.getMainLooper(), this);

    private DpLuckHandler() {

    }


    @Override
    public void onMessage(Message mag) {

        // Example: 1011 yields readTip and 1002 yields watchTip.
        String s = DpUtils.getTipText(mag.what);
        if (mag.what == 1011) {

            // Each branch returns silently when its scene pendant is null.
            if (videoScenePendant == null) {
                return;
            }

            // Only this branch stops current tips before showing.
            DpUtils.stopTips("handleMsg");
            DpUtils.showTipOnView(s, videoScenePendant.getPendant());

        } else if (mag.what == 1021) {
            if (slideScenePendant == null) {
                return;
            }
            // This branch uses its own fixed text instead of s.
            DpUtils.showTipOnView("滑动阅读赚更多", slideScenePendant.getPendant());


        } else if (mag.what == 1002) {
            if (readScenePendant == null) {
                return;
            }
            DpUtils.showTipOnView(s, readScenePendant.getPendant());


        }


    }


    ScenePendant videoScenePendant;
    ScenePendant readScenePendant;
    private ScenePendant slideScenePendant;


}
