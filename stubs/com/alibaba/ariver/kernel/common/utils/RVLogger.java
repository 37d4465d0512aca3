// Stand-in for the mini-app container (Ariver)'s RVLogger (com.alibaba.ariver.kernel.common.utils): the container's log, written to android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public class RVLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
