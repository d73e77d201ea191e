/*
 * Delivers messages on the main thread, whatever thread built the handler or posts to it, and
 * forwards each one to a weakly held listener.
 */
package com.tordania.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that hands each message to its listener. The listener is held weakly, so a
 * pending message does not keep a finished screen alive; once it is collected, messages are
 * dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // The reference is read into a local once, so the listener cannot be cleared between the
        // check and the call.
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
