package com.milavan.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/** The device's Wi-Fi state and the networks its last scan found. */
public class WifiUtil {

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** The last scan's networks; empty when Wi-Fi is unavailable or nothing was found. */
    public static List<ScanResult> getWifiList(Context context) {
        WifiManager wifi = wifiManager(context);
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
