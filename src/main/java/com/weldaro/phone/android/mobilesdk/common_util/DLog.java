/*
 * Static wrapper around android.util.Log in which nearly every method logs only when canPrint() is
 * true. canPrint() is true when either the public isDebugMode flag or the private isOpen flag is
 * set, and openPrint() is the only place that sets isOpen. The varargs overloads of d and w join
 * their arguments into one message before logging. log() is the one method that skips the check.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.util.Log;

public class DLog {
    public static final String DEFALUTNAME = "delivery_sdk";
    /**
     * Only openPrint sets this and nothing in this class clears it, so once printing is opened it
     * stays on while the class is loaded.
     */
    private static boolean isOpen = false;
    /**
     * Public and writable from outside; turning it on enables output even if openPrint was never
     * called.
     */
    public static boolean isDebugMode;

    /**
     * 开启打印
     */
    public static void openPrint() {
        isOpen = true;
    }

    public static boolean canPrint() {
        return isDebugMode || isOpen;
    }

    public static void d(String msg) {
        if (canPrint()) {
            Log.d(DEFALUTNAME, msg);
        }
    }

    public static void d(String tag, Object... msg) {
        if (canPrint()) {
            // Each argument is followed by one space and a null is written as "null", so d("tag",
            // 1, null) logs "1 null " with a trailing space.
            StringBuffer sb = new StringBuffer();
            for (Object o : msg) {
                if (o == null) {
                    sb.append("null").append(" ");
                } else {
                    sb.append(o.toString()).append(" ");
                }
            }
            Log.d(tag, sb.toString());
        }
    }

    public static void d(Object... msg) {
        // msg is passed as the array itself, so the (String, Object...) overload logs each element
        // as a separate word under the default tag instead of logging the array as one object.
        d(DEFALUTNAME, msg);
    }

    public static void d(String tag, String msg) {
        if (canPrint()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.d(tag, msg, tr);
        }
    }

    /** A log line that is always written, whatever canPrint says. */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (canPrint()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.i(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (canPrint()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.e(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        if (canPrint()) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.v(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (canPrint()) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Object... msg) {
        if (canPrint()) {
            // Joins the arguments the same way as the varargs d overload: each one followed by a
            // space, nulls written as "null".
            StringBuffer sb = new StringBuffer();
            for (Object o : msg) {
                if (o == null) {
                    sb.append("null").append(" ");
                } else {
                    sb.append(o.toString()).append(" ");
                }

            }

            Log.w(tag, sb.toString());
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.w(tag, msg, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (canPrint()) {
            Log.w(tag, tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (canPrint()) {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (canPrint()) {
            Log.wtf(tag, msg, tr);
        }
    }

    public static void wtf(String tag, Throwable tr) {
        if (canPrint()) {
            Log.wtf(tag, tr);
        }
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
