package com.ali.watchmem.switcher;

import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.gcdetector.GCDetector;
import com.ali.watchmem.gcdetector.GCSignalSender;

/**
 * Measures the Java heap after each GC: a fresh GCDetector is left for the collector, and its
 * signal triggers the measurement and plants the next one.
 */
class WatchmemJavaSwitcher implements IWatchmemSwitcher, GCSignalSender.IGCSignalReceiver {
    private volatile boolean mOpen = false;

    @Override
    public void open() {
        if (!mOpen) {
            mOpen = true;
            GCSignalSender.setReceiver(this);
            new GCDetector();
        }
    }

    @Override
    public void close() {
        mOpen = false;
        GCSignalSender.setReceiver(null);
    }

    @Override
    public void onGCSignal() {
        if (mOpen) {
            WatchmemManager.instance().javaMemory();
            new GCDetector();
        }
    }
}
