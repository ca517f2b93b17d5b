package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * handler must be assigned before ON_DESTROY. Clearing the field makes later 1011 messages return
 * early.
 */
class DpLuckHandler$2 implements LifecycleObserver {
    DpLuckHandler handler;
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        DpUtils.stopTips("onDestroy");
        handler.videoScenePendant = null;
    }
}
