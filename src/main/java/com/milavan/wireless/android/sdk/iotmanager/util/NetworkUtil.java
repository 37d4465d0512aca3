/*
 * Reads the active network from ConnectivityManager and maps it to a label or a Wi-Fi flag. Both
 * public methods share one lookup that turns any failure into "no network".
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE".
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one that is not connected, gives NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are grouped by generation. For example, HSPAP gives "3G" and LTE
            // gives "4G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Subtypes not listed here, including unknown ones, give MOBILE.
                default:
                    return "MOBILE";
            }
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, are also labelled MOBILE.
        return "MOBILE";
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Any exception, for example a SecurityException without the network-state permission, gives
     * null, which callers read as NONE or false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
