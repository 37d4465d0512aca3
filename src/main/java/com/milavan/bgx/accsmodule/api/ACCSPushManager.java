package com.milavan.bgx.accsmodule.api;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each push message to every registered listener, in registration order. The list is
 * copy-on-write, so a listener may unregister itself (or register another) from inside onData.
 */
public class ACCSPushManager {

    private static final String TAG = "ACCSPushManager";

    private static final ACCSPushManager INSTANCE = new ACCSPushManager();

    private final CopyOnWriteArrayList<IACCSListener> listeners = new CopyOnWriteArrayList<>();

    public static ACCSPushManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(IACCSListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(IACCSListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener that throws is logged and the message still reaches the others.
     */
    public void dispatch(BgxPushData data) {
        for (IACCSListener listener : listeners) {
            try {
                listener.onData(data);
            } catch (Exception e) {
                Log.e(TAG, "listener failed on push", e);
            }
        }
    }
}
