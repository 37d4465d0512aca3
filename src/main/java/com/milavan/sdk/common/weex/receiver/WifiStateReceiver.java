/*
 * Updates the shared CNNetworkState singleton from three system broadcasts: Wi-Fi switched on or
 * off, a Wi-Fi RSSI change, and a connectivity change. Only the RSSI branch calls sendBroadcast,
 * so changes from the other two branches become visible to listeners at the next broadcast. The
 * constructor reads the current Wi-Fi level once, so the state has a level before any RSSI
 * broadcast arrives.
 */
package com.milavan.sdk.common.weex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.milavan.sdk.common.weex.model.CNNetWorkType;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.common.weex.utils.NetWorkTypeUtils;

public class WifiStateReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiStateReceiver";
    private CNNetworkState mState = CNNetworkState.getInstance();
    private WifiManager mWifiManager;
    public WifiStateReceiver(WifiManager mWifiManager) {
        this.mWifiManager = mWifiManager;
        getWifiLevel();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null guards keep getAction and the state writes from running on incomplete input.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        //系统是否开启wifi
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra is treated as disabled. The enabling, disabling and unknown states
            // match no case and leave isWifiEnable unchanged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    mState.isWifiEnable = false;
                    Log.i(TAG,"系统关闭wifi");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    mState.isWifiEnable = true;
                    Log.i(TAG,"系统开启wifi");
                    break;
            }
            //接收到wifi信号强度变化的广播
        }
         else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            getWifiLevel();
            mState.sendBroadcast(context);
        }
        //接收到网络连接状态的广播
        else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The network type is stored first. The enabled flags are then adjusted: WIFI sets
            // only the Wi-Fi flag, any cellular type sets only the mobile flag, and UNKNOW clears
            // both.
            CNNetWorkType cnNetWorkType = NetWorkTypeUtils.getNetWorkType(context);
            if (cnNetWorkType != null) {
                mState.mNetWorkType = cnNetWorkType.getValue();
                switch (cnNetWorkType) {
                    case WIFI:
                        //wifi已连接，那么wifi一定可用
                        mState.isWifiEnable = true;
                        break;
                    case NET2G:
                    case NET3G:
                    case NET4G:
                    case NET5G:
                        mState.isMobileEnable = true;
                        break;
                    case UNKNOW:
                        mState.isMobileEnable = false;
                        mState.isWifiEnable = false;
                        break;
                }
            }
        }
    }

    /**
     * Maps the current RSSI in dBm to a level from 0 to 3 using strict greater-than thresholds.
     * For example, -50 gives 3, -55 gives 2, -80 gives 1 and -90 gives 0. Without a WifiManager,
     * the previous level is kept.
     */
    private void getWifiLevel() {
        if (mWifiManager == null) {
            return;
        }
        try {
            WifiInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(mWifiManager);
            // If getConnectionInfo returns null, this call throws, and the catch below sets the
            // level to 2.
            int level = info.getRssi();
            if (level > -55) {
                //四格信号
                mState.mWifiLevel = 3;
            } else if (level > -70) {
                //三格信号
                mState.mWifiLevel = 2;
            } else if (level > -90) {
                //两格信号
                mState.mWifiLevel = 1;
            } else {
                //一格信号
                mState.mWifiLevel = 0;
            }
        } catch (Exception e) {
            //获取失败时默认是三格
            mState.mWifiLevel = 2;
        }
    }
}
