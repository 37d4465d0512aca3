// Stand-in for the image library's log (com.taobao.tcommon.log.FLog): formatted messages to android.util.Log.
package com.taobao.tcommon.log;

import android.util.Log;

public class FLog {
    private static String fmt(String msg, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(msg);
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return String.valueOf(msg);
        }
    }

    public static void d(String tag, String msg, Object... args) { Log.d(tag, fmt(msg, args)); }

    public static void i(String tag, String msg, Object... args) { Log.i(tag, fmt(msg, args)); }

    public static void w(String tag, String msg, Object... args) { Log.w(tag, fmt(msg, args)); }

    public static void e(String tag, String msg, Object... args) { Log.e(tag, fmt(msg, args)); }
}
