/*
 * Pairs a scene number with the pendant view made for it. Only the view can be read back; the
 * scene appears only in toString.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.view.View;

class ScenePendant {
    private int mScene;
    private View mPendant;

    ScenePendant(int scene, View pendant) {
        mScene = scene;
        mPendant = pendant;
    }

    public View getPendant() {
        return mPendant;
    }


    @Override
    public String toString() {
        return "ScenePendant{" +
                "mScene=" + mScene +
                ", mPendant=" + mPendant +
                '}';
    }

}
