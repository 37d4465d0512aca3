package com.milavan.wireless.cdss.comon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milavan.wireless.cdss.CDSSContext;

/**
 * The network the device is on, for CDSS reports.
 */
public class NetworkUtil {

    /** "WIFI", "MOBILE" (the active network's type name), or "NONE" when offline or before CDSS has a context. */
    public static String getNetworkType() {
        Context context = CDSSContext.appContext;
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
