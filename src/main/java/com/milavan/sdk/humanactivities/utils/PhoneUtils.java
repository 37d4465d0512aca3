package com.milavan.sdk.humanactivities.utils;

import android.os.Build;

/** The phone a report comes from. */
public class PhoneUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
