/*
 * Writes a debug log line under a fixed tag only when ContextUtil provides a context and the app
 * is debuggable.
 */
package com.milavan.wireless.sdk.laser.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    private static final String LOG_TAG = "===scan-laser===";

    public static void d(String msg) {
        Context ctx = ContextUtil.getContext();
        if (null == ctx) {
            return;
        }

        if (AppUtil.isDebug(ContextUtil.getContext())) {
            Log.d(LOG_TAG, msg);
        }
    }
}
