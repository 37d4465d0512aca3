/*
 * Holds the context the readers initialise with, keeping the application context of whatever is
 * passed; null clears it.
 */
package com.milavan.iot.rfid.device.rfidscansdk.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() : null;
    }

    public static Context getContext() {
        return context;
    }
}
