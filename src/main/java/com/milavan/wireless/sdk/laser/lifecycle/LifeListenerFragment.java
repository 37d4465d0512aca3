/*
 * Keeps a list of LifeListener objects and replays each lifecycle callback this fragment receives
 * to them, after the framework's own handling in super. A listener is added only once, and null is
 * ignored. After onDestroy the list is empty, so a new fragment needs its listeners registered
 * again.
 */
package com.milavan.wireless.sdk.laser.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that forwards its activity's lifecycle to the registered LifeListeners.
 */
public class LifeListenerFragment extends Fragment {

    private final List<LifeListener> mListeners = new ArrayList<>();

    public void addLifeListener(LifeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLifeListener(LifeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback walks a snapshot of the list, so a listener may add or remove listeners,
        // itself included, while it is being called without a ConcurrentModificationException.
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifeListener listener : new ArrayList<>(mListeners)) {
            listener.onDestroy();
        }
        // Emptied only after the last dispatch, so every listener still hears onDestroy and the
        // fragment then holds no reference to any of them.
        mListeners.clear();
    }
}
