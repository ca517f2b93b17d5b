/*
 * A Handler on the given looper that passes each message to a listener held only through a
 * WeakReference, so the handler does not keep the listener reachable. Once the listener has been
 * collected, or when the message is null, handleMessage drops the message.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    public interface MessageListener {
        void onMessage(Message msg);
    }

    WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener == null || msg == null) {
            return;
        }
        listener.onMessage(msg);
    }
}
