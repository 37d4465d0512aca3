/*
 * Builds a map describing the device (brand and model from CDSSContext.kvParams, plus the current
 * network type) under the short keys "br", "dm" and "nt", and caches it in a static field so later
 * calls return the same map without reading anything again.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息。
 * 包括：
 * 1、品牌
 * 2、机型
 * 3、网络
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";
    /**
     * Stays null until a build succeeds; a call with a null context or one that throws leaves it
     * null, so the next call tries again.
     */
    private static Map<String, String> s_deviceInfoMap = null;

    public DeviceInfo() {

    }


    public static synchronized Map<String, String> getDeviceInfo(Context context) {
        if (s_deviceInfoMap != null) {
            return s_deviceInfoMap;
        }

        if (context == null) return Collections.emptyMap();

        Map<String, String> map = new HashMap<>();

        try {
            if (map != null) {
                map.put("br", CDSSContext.kvParams.get("brand"));   // br（brand缩写）
                map.put("dm", CDSSContext.kvParams.get("model"));   // dm (deviceModel缩写）
                map.put("nt", NetworkUtil.getNetworkType());       // nt（networkType缩写）
            }
        } catch (Exception e) {
            return Collections.emptyMap();
        }
        s_deviceInfoMap = map;
        return s_deviceInfoMap;
    }


}
