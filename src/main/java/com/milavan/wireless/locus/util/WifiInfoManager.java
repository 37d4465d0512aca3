/*
 * Returns the device's Wi-Fi scan results through a lazily created, process-wide singleton that
 * keeps the Context passed when it was first created. getWifiList asks the WifiManager to start a
 * scan and then reads the current results. If any piece is missing, or no results come back, it
 * returns an empty list instead.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.LinkedList;
import java.util.List;

public class WifiInfoManager {
    private Context mContext;

    private static volatile WifiInfoManager instance;

    /**
     * Double-checked locking on the volatile field builds the instance once; any Context passed on
     * a later call is ignored.
     */
    public static WifiInfoManager instance(Context context) {
        if (null == instance) {
            synchronized (WifiInfoManager.class) {
                if (null == instance) {
                    instance = new WifiInfoManager(context);
                }
            }
        }
        return instance;
    }

    private WifiInfoManager(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public List<ScanResult> getWifiList() {
        LinkedList<ScanResult> resultList = new LinkedList<ScanResult>();

        if(null == getContext() || null == getContext().getApplicationContext() ){
            return resultList;
        }

        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(null == wifiManager){
            return resultList;
        }

        // startScan is asynchronous, so the results read next come from the latest finished scan,
        // not necessarily this one.
        wifiManager.startScan();
        List<ScanResult> tempResultList = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getScanResults(wifiManager);

        if (tempResultList != null && 0 != tempResultList.size()) {
            return tempResultList;
        }

        return resultList;
    }
}
