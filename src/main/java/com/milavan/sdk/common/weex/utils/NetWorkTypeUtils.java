/*
 * Maps the device's connection to a CNNetWorkType. getNetWorkType reads the active NetworkInfo
 * and, for a mobile connection, passes its subtype number and name to getMobileType.
 * isMobileEnableReflex stands apart: it reports whether the mobile data switch is on, not whether
 * a connection is up. Each method reads system services through the given Context.
 */
package com.milavan.sdk.common.weex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.model.CNNetWorkType;

import java.lang.reflect.Method;

/**
 * Network kind from ConnectivityManager (Wi-Fi or mobile) and, for mobile, its generation from
 * the TelephonyManager network type.
 */
public class NetWorkTypeUtils {

    /** The active network's kind; UNKNOW when none is connected. */
    public static CNNetWorkType getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing network and one that is not yet connected both count as UNKNOW, as does any
        // type other than Wi-Fi or mobile further down.
        if (info == null || !info.isConnected()) {
            return CNNetWorkType.UNKNOW;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CNNetWorkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // This can be null when the subtype is not listed and its name is not a 3G family, so
            // callers of getNetWorkType must allow for null.
            return getMobileType(info.getSubtype(), info.getSubtypeName());
        }
        return CNNetWorkType.UNKNOW;
    }

    /**
     * The generation of a TelephonyManager network type; an unknown type is judged by its subtype
     * name (the 3G families), else null.
     */
    public static CNNetWorkType getMobileType(int networkType, String subtypeName) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return CNNetWorkType.NET2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return CNNetWorkType.NET3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return CNNetWorkType.NET4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CNNetWorkType.NET5G;
            default:
                // Fallback for subtypes the switch does not list; for example,
                // NETWORK_TYPE_UNKNOWN named "wcdma" gives NET3G, because case is ignored.
                if (subtypeName != null && (subtypeName.equalsIgnoreCase("TD-SCDMA")
                        || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                    return CNNetWorkType.NET3G;
                }
                // An unmatched type gives null rather than UNKNOW.
                return null;
        }
    }

    /** Whether mobile data is switched on, read from ConnectivityManager's hidden getMobileDataEnabled. */
    public static boolean isMobileEnableReflex(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getDeclaredMethod finds only methods declared on ConnectivityManager itself;
            // setAccessible allows calling one that is not public.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Exception e) {
            return false;
        }
    }
}
