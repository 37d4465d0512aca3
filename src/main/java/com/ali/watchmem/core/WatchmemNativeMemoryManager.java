/*
 * A singleton keeps a copy-on-write list of listeners, skipping null and duplicate ones, and hands
 * each dispatched level to every listener present when dispatch begins.
 */
package com.ali.watchmem.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that are told each native memory level that WatchmemManager measures.
 */
public class WatchmemNativeMemoryManager {
    private static final WatchmemNativeMemoryManager INSTANCE = new WatchmemNativeMemoryManager();
    /**
     * Dispatch iterates a snapshot, so a listener that adds or removes listeners while being told
     * causes no ConcurrentModificationException.
     */
    private final List<INativeLowMemoryListener> listeners = new CopyOnWriteArrayList<>();

    public static WatchmemNativeMemoryManager instance() {
        return INSTANCE;
    }

    public void addNativeLowMemoryListener(INativeLowMemoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNativeLowMemoryListener(INativeLowMemoryListener listener) {
        listeners.remove(listener);
    }

    void dispatch(WatchmemLevel level) {
        // Listeners run on the caller's thread in registration order, and one that throws stops
        // the rest.
        for (INativeLowMemoryListener listener : listeners) {
            listener.onNativeLowMemory(level);
        }
    }
}
