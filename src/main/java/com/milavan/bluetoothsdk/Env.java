package com.milavan.bluetoothsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The server environment of the SDK: a debuggable build talks to pre-online, a release build online.
 */
public class Env {

    public static boolean isOnline(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
