package com.milavan.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * Feature switches of the order list. The boolean switches come from the app's remote switch
 * namespace and are read at start-up (refreshMapSwitch, refreshNativeSwitch); the versions are set
 * by the order pool from its server answer.
 */
public class Switcher {

    private static final String NAMESPACE = "dwd_switch";

    /** Closes the order map. */
    public static boolean mapViewClose = false;
    /** Uses the new delivery list (DeliverFragment) instead of the old one. */
    public static boolean NEWPAI_LIST = false;
    /** Allows sorting by building / expected check end. */
    public static boolean BUILD_SORTING = false;
    /** Pinned orders keep their own order instead of being sorted. */
    public static boolean SETTOP_NO_SORT = false;
    /** Shows the scan-sign entry on the delivery list. */
    public static boolean scanSignEntryEnable = false;
    /** Reads clipboard commands when the app comes to the front. */
    public static boolean clipboardCmdEnable = false;

    public static int detaiVersion = 0;
    public static int listVersion = 0;
    public static int speechVersion = 0;
    public static int cardVersion = 0;

    public static void refreshMapSwitch() {
        mapViewClose = read("mapViewClose", mapViewClose);
    }

    public static void refreshNativeSwitch(Context context) {
        NEWPAI_LIST = read("NEWPAI_LIST", NEWPAI_LIST);
        BUILD_SORTING = read("BUILD_SORTING", BUILD_SORTING);
        SETTOP_NO_SORT = read("SETTOP_NO_SORT", SETTOP_NO_SORT);
        scanSignEntryEnable = read("scanSignEntryEnable", scanSignEntryEnable);
        clipboardCmdEnable = read("clipboardCmdEnable", clipboardCmdEnable);
    }

    private static boolean read(String key, boolean def) {
        String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
        if (TextUtils.isEmpty(value))
            return def;
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
