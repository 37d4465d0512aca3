package com.obrovik.usdk.util;

import android.util.Log;

/** Verbose log of the RFID SDK. */
public class LogUtils {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
