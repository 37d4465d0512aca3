package com.selraro.lib.dui.widget.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread of the DUI library for file work.
 */
public class Daemon {

    private static Handler handler;

    public static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("dui-daemon");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
