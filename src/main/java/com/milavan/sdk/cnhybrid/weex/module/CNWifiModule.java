/*
 * Reports Wi-Fi state and scan results to Weex JavaScript. getWifiList keeps the callback in a
 * field because pullWifiList reads it from there. That lets the reply go out either at once or
 * later from onRequestPermissionsResult, after a coarse-location permission dialog. The field is
 * cleared after each reply and when the Activity is destroyed.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class CNWifiModule extends BaseWXModule {

    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 10002;

    private JSCallback jsCallback = null;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        jsCallback = null;
    }

    @JSMethod
    public void isWifiEnabled(JSCallback callback) {
        JSONObject jsonObject = new JSONObject();
        // The state is sent as the number 1 or 0, not as a boolean.
        jsonObject.put("enable", PhoneUtils.isWifiEnable(mWXSDKInstance.getContext()) ? 1 : 0);
        sendRawResultToWeex(callback, jsonObject);
    }

    @JSMethod
    public void getWifiList(JSCallback callback) {

        Context context = mWXSDKInstance.getContext();
        // This must be stored before pullWifiList runs, since that method replies through the
        // field.
        jsCallback = callback;
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
                }
                // Returns with no reply while waiting for the permission result. If the context is
                // not an Activity, no dialog is shown and the callback is never answered.
                return;
            }
        }

        pullWifiList();
        jsCallback = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pullWifiList();
            } else {
                // A refusal sends an empty object, the same shape as a scan that found nothing.
                sendRawResultToWeex(jsCallback, new JSONObject());
            }
        }
        // The callback is cleared for every request code, not only this module's.
        jsCallback = null;
    }

    private void pullWifiList() {
        Context context = mWXSDKInstance.getContext();
        JSONObject jsonObject = new JSONObject();
        List<ScanResult> scanResults = PhoneUtils.getWifiList(context);
        // "wifiList" appears only when at least one network was found. Each entry carries level,
        // bssid, ssid and frequency.
        if (scanResults != null && scanResults.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (ScanResult scanResult : scanResults) {
                JSONObject scanResultObject = new JSONObject();
                scanResultObject.put("level", scanResult.level);
                scanResultObject.put("bssid", scanResult.BSSID);
                scanResultObject.put("ssid", scanResult.SSID);
                scanResultObject.put("frequency", scanResult.frequency);
                jsonArray.add(scanResultObject);
            }
            jsonObject.put("wifiList", jsonArray);
        }
        sendRawResultToWeex(jsCallback, jsonObject);
    }
}
