/*
 * Asks WatchmemManager to check native memory on the Global handler, first after 30 seconds and
 * then again at each interval. The interval in milliseconds is set by the latest native low-memory
 * level reported to this listener. open registers the listener and posts the first run, and close
 * unregisters it and stops any further reposting.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.INativeLowMemoryListener;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.core.WatchmemNativeMemoryManager;
import com.ali.watchmem.global.Global;

class WatchmemNativeSwitcher implements INativeLowMemoryListener, IWatchmemSwitcher, Runnable {
    private static final long CRITICAL = 10;
    private static final long DANGEROUS = 100;
    private static final long HIGH = 500;
    private static final long NORMAL = 3000;
    private static final long FIRST = 30 * 1000;
    private volatile boolean mOpen = false;
    private long mInterval = FIRST;


    @Override
    public void open() {
        if (!mOpen) {
            mOpen = true;
            WatchmemNativeMemoryManager.instance().addNativeLowMemoryListener(this);
            Global.instance().handler().postDelayed(this, mInterval);
        }
    }

    @Override
    public void close() {
        // A run that is already posted still fires once, but it sees mOpen as false and does not
        // post itself again.
        mOpen = false;
        WatchmemNativeMemoryManager.instance().removeNativeLowMemoryListener(this);
    }

    @Override
    public void run() {
        if (mOpen) {
            // Removing pending callbacks before posting again keeps at most one run scheduled,
            // even when run is called directly.
            Global.instance().handler().removeCallbacks(this);
            WatchmemManager.instance().nativeMemory();
            Global.instance().handler().postDelayed(this, mInterval);
        }
    }

    @Override
    public void onNativeLowMemory(WatchmemLevel level) {
        if (level == WatchmemLevel.NORMAL) {
            mInterval = NORMAL;
        } else if (level == WatchmemLevel.HIGH) {
            mInterval = HIGH;
        } else if (level == WatchmemLevel.DANGEROUS) {
            mInterval = DANGEROUS;
        } else if (level == WatchmemLevel.CRITICAL) {
            mInterval = CRITICAL;
        } else {
            // Any level other than the four listed falls back to the normal period.
            mInterval = NORMAL;
        }
    }
}
