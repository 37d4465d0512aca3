/*
 * Exposes Wi-Fi state to the hybrid bridge: getWifiBaseInfo and getSurroundingWifi each answer
 * through the ICNHbridContext they receive, either with onSuccessDirect and a JSON string or with
 * onFail and code -1. Both build their scan list with pullWifiList, which turns WifiUtil's
 * ScanResult list into JSON with level, bssid, ssid and frequency per network. On API 23 and
 * above, getSurroundingWifi first checks coarse location and can only ask for it when the context
 * is an Activity.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.WifiUtil;

import java.util.List;

@HBDomain
public class WifiHybrid implements IHybrid {

    @HBMethod
    public void getWifiBaseInfo(ICNHbridContext hbridContext) {

        // Any exception from WifiUtil or the JSON building is caught and reported as a -1 failure
        // instead of escaping to the bridge.
        try {
            boolean isWifiEnabled = WifiUtil.isWifiEnabled(hbridContext.getContext());
            JSONObject wifiList = pullWifiList(hbridContext.getContext());
            JSONObject info = new JSONObject();
            info.put("isWifiEnabled", isWifiEnabled);
            // pullWifiList already wraps its array under a wifiList key, so the reply nests it, as
            // in {isWifiEnabled: true, wifiList: {wifiList: [...]}}, or wifiList: {} when the scan
            // is empty.
            info.put("wifiList", wifiList);
            hbridContext.onSuccessDirect(info.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hbridContext.onFail(-1, "wifi error!");
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 10002;

    @HBMethod
    public void getSurroundingWifi(ICNHbridContext hbridContext) {
        Context context = hbridContext.getContext();
        // From API 23 on, coarse location must be granted at runtime; without it this call
        // requests the permission and reports a failure to hbridContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                com.alibaba.wireless.security.aopsdk.replace.android.app.Activity.requestPermissions(
                        ((Activity) context),
                        new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
            // The failure is sent even after the permission request starts; nothing here repeats
            // the scan once the user grants it, so the caller has to call again.
            hbridContext.onFail(-1, "location permission not granted");
        } else {
            hbridContext.onSuccessDirect(pullWifiList(hbridContext.getContext()).toJSONString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("onActivityResult:" + requestCode);
    }

    private JSONObject pullWifiList(Context context) {
        JSONObject jsonObject = new JSONObject();

        List<ScanResult> wifiList = WifiUtil.getWifiList(context);

        // An empty scan leaves the returned object without a wifiList key rather than holding an
        // empty array.
        if (wifiList.size() != 0) {
            JSONArray wifiJsonList = new JSONArray();
            JSONObject wifiJsonObject;

            for (ScanResult scanResult : wifiList) {
                wifiJsonObject = new JSONObject();
                wifiJsonObject.put("level", scanResult.level);
                wifiJsonObject.put("bssid", scanResult.BSSID);
                wifiJsonObject.put("ssid", scanResult.SSID);
                wifiJsonObject.put("frequency", scanResult.frequency);
                wifiJsonList.add(wifiJsonObject);
            }
            jsonObject.put("wifiList", wifiJsonList);
        }
        return jsonObject;
    }
}
