package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * handler must be set before ON_DESTROY. Clearing the field makes later 1002 messages return
 * early.
 */
class DpLuckHandler$3 implements LifecycleObserver {
    DpLuckHandler handler;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner xOwner) {
        DpUtils.stopTips("onDestroy");
        handler.readScenePendant = null;
    }
}
