package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Stops pendant tips when the observed owner is destroyed.
 */
final class DpUtils$1 implements LifecycleObserver {
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY) void onDestroy(LifecycleOwner xOwner) {

        DpUtils.stopTips("onDestroy");
    }
}
