package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;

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

    /**
     * The content SDK may send from any thread; the tips show on the main thread.
     */
    @Override
    public void handleMsg(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * The pendant of a scene's page, kept for the scene's tips until the page is destroyed.
     */
    @Override
    public View createPendant(Context context, int scene, LifecycleOwner owner) {
        View pendant = DpUtils.createPendantView(context, "dp_scene_" + scene);
        ScenePendant scenePendant = new ScenePendant(scene, pendant);
        if (scene == 1011) {
            videoScenePendant = scenePendant;
            // Clearing the field makes later 1011 messages return early.
            DpUtils.stopTipsOnDestroy(owner, () -> videoScenePendant = null);
        } else if (scene == 1002) {
            readScenePendant = scenePendant;
            // Clearing the field makes later 1002 messages return early.
            DpUtils.stopTipsOnDestroy(owner, () -> readScenePendant = null);
        } else if (scene == 1021) {
            slideScenePendant = scenePendant;
            // When the owner is destroyed, stops pendant tips with the label "onDestroy".
            DpUtils.stopTipsOnDestroy(owner, null);
        }
        return pendant;
    }


    @Override
    public void onMessage(Message msg) {

        // Example: 1011 yields readTip and 1002 yields watchTip.
        String tipText = DpUtils.getTipText(msg.what);
        if (msg.what == 1011) {

            // Each branch returns silently when its scene pendant is null.
            if (videoScenePendant == null) {
                return;
            }

            // Only this branch stops current tips before showing.
            DpUtils.stopTips("handleMsg");
            DpUtils.showTipOnView(tipText, videoScenePendant.getPendant());

        } else if (msg.what == 1021) {
            if (slideScenePendant == null) {
                return;
            }
            // This branch uses its own fixed text instead of tipText.
            DpUtils.showTipOnView("滑动阅读赚更多", slideScenePendant.getPendant());


        } else if (msg.what == 1002) {
            if (readScenePendant == null) {
                return;
            }
            DpUtils.showTipOnView(tipText, readScenePendant.getPendant());


        }


    }


    ScenePendant videoScenePendant;
    ScenePendant readScenePendant;
    private ScenePendant slideScenePendant;


}
