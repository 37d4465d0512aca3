/*
 * Forwards each message to the android.util.Log level its method names. String.valueOf turns a
 * null message into the text "null" before it reaches Log, and the three-argument error also hands
 * Log the throwable.
 */
package com.milavan.wireless.im.support;

import android.util.Log;

/**
 * Log of the IM engine; writes to the Android log.
 */
public class L {

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
