/*
 * Debug-gated logging: each call checks IotDeviceManager's isDebug flag and drops the message when
 * it is false; single-argument overloads log under the tag "IotDeviceManager".
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.util.Log;

import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;

public class LogUtil {

    private static final String TAG = "IotDeviceManager";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // The flag is read on every call, so changing the debug setting applies at once.
        if (IotDeviceManager.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (IotDeviceManager.getInstance().isDebug()) {
            Log.e(tag, msg);
        }
    }
}
