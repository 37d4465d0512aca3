package com.milavan.pigeon;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One named channel: every message posted reaches each listener, in the order they were added, on
 * the posting thread. Listeners live for the application, so removing by context drops them all.
 */
public class BroadcastChannel {

    private final String name;
    private final List<OnMessageListener> listeners = new CopyOnWriteArrayList<>();

    BroadcastChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void onMessage(OnMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessage(OnMessageListener listener) {
        listeners.remove(listener);
    }

    public void removeMessage(Context context) {
        if (context != null) {
            listeners.clear();
        }
    }

    public void postMessage(Message message) {
        for (OnMessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }
}
