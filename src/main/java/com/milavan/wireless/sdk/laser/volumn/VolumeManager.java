/*
 * Fans each volume-up or volume-down event out to every registered listener when the owner calls
 * onVolumeIncrease or onVolumeDecrease. Nulls and duplicates are never added.
 */
package com.milavan.wireless.sdk.laser.volumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes volume key presses on to its listeners, in the order they were added.
 */
public class VolumeManager {

    public interface VolumeChangeListener {
        void onVolumeIncrease();

        void onVolumeDecrease();
    }

    private final List<VolumeChangeListener> listeners = new ArrayList<>();

    public void addListener(VolumeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VolumeChangeListener listener) {
        listeners.remove(listener);
    }

    public void onVolumeIncrease() {
        // Iterates a copy so a listener may remove itself or others during the call without a
        // ConcurrentModificationException.
        for (VolumeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onVolumeIncrease();
        }
    }

    public void onVolumeDecrease() {
        for (VolumeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onVolumeDecrease();
        }
    }
}
