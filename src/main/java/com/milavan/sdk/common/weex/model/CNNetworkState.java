package com.milavan.sdk.common.weex.model;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.component.constants.BroadcastAction;

/**
 * The last observed network state: whether Wi-Fi and mobile data are up and their signal levels
 * (0 to 4). update(Context) reads it from the system. Until a first update the state is unknown,
 * and isNetWorkFine() then answers true, so nothing is held back for lack of a reading.
 */
public class CNNetworkState {

    private static final CNNetworkState INSTANCE = new CNNetworkState();

    public boolean isWifiEnable;
    public int mWifiLevel;
    public boolean isMobileEnable;
    public int mMobileLevel;
    /** CNNetWorkType values: the active network's kind and the mobile network's generation. */
    public int mNetWorkType;
    public int mMobileType;
    private boolean observed;

    public static CNNetworkState getInstance() {
        return INSTANCE;
    }

    /** Reads the active network; a mobile connection counts at level 2 when no level is known. */
    public synchronized void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        isWifiEnable = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        isMobileEnable = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        mWifiLevel = 0;
        if (isWifiEnable) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            mWifiLevel = wifi == null ? 1 : WifiManager.calculateSignalLevel(wifi.getRssi(), 5);
        }
        mMobileLevel = isMobileEnable ? Math.max(mMobileLevel, 2) : 0;
        observed = true;
    }

    /** Tells the app (local broadcast NETWORK_STATE_CHANGED) that the state was read anew. */
    public void sendBroadcast(Context context) {
        if (context == null) {
            return;
        }
        synchronized (this) {
            observed = true;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastAction.NETWORK_STATE_CHANGED));
    }

    /** Wi-Fi at one bar or more, or mobile data at two bars or more. */
    public synchronized boolean isNetWorkFine() {
        if (!observed) {
            return true;
        }
        return (isWifiEnable && mWifiLevel >= 1) || (isMobileEnable && mMobileLevel >= 2);
    }
}
