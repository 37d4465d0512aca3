package com.milavan.component.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature switches read from local settings. The map switch and the native switches are
 * refreshed at start-up and then read by the screens.
 */
public class Switcher {
    private static final String PREFS = "cn_switcher";
    public static boolean mapSwitch = true;
    public static boolean nativeSwitch = true;

    public static void refreshMapSwitch() {
        mapSwitch = Boolean.parseBoolean(System.getProperty("cn.switch.map", "true"));
    }

    public static void refreshNativeSwitch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        nativeSwitch = prefs.getBoolean("native", true);
    }
}
