/*
 * Starts one handler thread lazily on first use and hands every caller a handler on its looper;
 * the lock ensures concurrent first calls create only one thread.
 */
package com.ali.watchmem.global;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread that the switchers poll on.
 */
public class Global {
    private static final Global INSTANCE = new Global();
    private Handler handler;

    public static Global instance() {
        return INSTANCE;
    }

    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("watchmem");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
