/*
 * Static readers of the device brand, model and Android release string from android.os.Build, for
 * stat records.
 */
package com.milavan.wireless.divine.plugin.util;

import android.os.Build;

/**
 * Device facts attached to every stat record.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
