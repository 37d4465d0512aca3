/*
 * Process-wide singleton that chooses a scale implementation from a device's advertised name and
 * sends weight readings back out. connectDevice rejects names that match no supported keyword,
 * tears down any current scale, picks a subclass from the uppercased name and hands it the
 * connection. Scale code later calls postResult, which passes each value to the stored weight
 * listener and also posts it as a global "weight" event. mScale and mWeightListener are the shared
 * state, and only instance() is synchronized.
 */
package com.milavan.wireless.scaleservice;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;
import com.milavan.wireless.scaleservice.scales.AbsScale;
import com.milavan.wireless.scaleservice.scales.FuriBleScale;
import com.milavan.wireless.scaleservice.scales.FuriBroadcastScale;
import com.milavan.wireless.scaleservice.scales.IF_B7Scale;
import com.milavan.wireless.scaleservice.scales.SCATriangleScale;
import com.milavan.wireless.scaleservice.scales.XiangshanHangingScale;
import com.milavan.wireless.scaleservice.scales.XiangshanPlatformScale;
import com.milavan.wireless.scaleservice.scales.YaohuaScale;

public class ScaleManager {

    private String[] supportDeviceNames = {
            "SCA", "蓝牙秤", "XS", "YAOHUA", "BTD-YH", "YH", "BTD", "HC-02", "FURI", "BT24", "OZS-50", "IF_B7"
    };
    public static final String[] YAOHUA_DEVICE_KEYWORDS = {
            "YAOHUA", "BTD-YH", "YH", "BTD", "HC-02"
    };
    private static ScaleManager manager;
    private AbsScale mScale;
    private ScaleWeightListener mWeightListener;

    public static synchronized ScaleManager instance() {
        if (manager == null) {
            manager = new ScaleManager();
        }
        return manager;
    }

    private ScaleManager() {
    }

    public AbsScale getBleScale() {
        return mScale;
    }

    public void connectDevice(Context context, Device device, ScaleConnectListener connectListener, ScaleWeightListener weightListener) {
        // A null device, or one missing a name or address, returns with no callback; ScaleService
        // reports those cases itself.
        if (device != null) {
        } else {
            return;
        }
        if (TextUtils.isEmpty(device.name) || TextUtils.isEmpty(device.address)) {
            return;
        }
        String name = device.name.toUpperCase();
        if (!isSupport(name)) {
            if (connectListener != null) {
                connectListener.onConnect(false, device);
            }
            return;
        }
        // The previous scale is disconnected only after the new name is known to be supported, so
        // an unsupported request leaves the current connection in place.
        disConnect();
        // Prefix tests run before substring tests, and order matters: "FURI-BLE-01" hits the
        // FURI-BLE prefix before the wider FURI one, and a name containing a Yaohua keyword such
        // as "YH" becomes Yaohua before the FURI, BT24, OZS-50 and IF_B7 prefixes are tried.
        if (name.startsWith("SCA") || name.contains("蓝牙秤")) {
            mScale = new SCATriangleScale();
        } else if (name.startsWith("XS")) {
            mScale = new XiangshanPlatformScale();
        } else if (isYaoHua(name)) {
            mScale = new YaohuaScale();
            // The model is written onto the caller's own Device object before it is passed to the
            // scale.
            device.model = "TRANSFER";
        } else if (name.startsWith("FURI-BLE")) {
            mScale = new FuriBroadcastScale();
        } else if (name.startsWith("FURI") || name.startsWith("BT24")) {
            mScale = new FuriBleScale();
            device.model = "TRANSFER";
        } else if (name.startsWith("OZS-50")) {
            mScale = new XiangshanHangingScale();
        } else if (name.startsWith("IF_B7")) {
            mScale = new IF_B7Scale();
        } else if (name.contains("FURI-BLE")) {
            // A supported keyword that is not at the start of the name.
            mScale = new FuriBroadcastScale();
        } else if (name.contains("FURI") || name.contains("BT24")) {
            mScale = new FuriBleScale();
            device.model = "TRANSFER";
        } else if (name.contains("OZS-50")) {
            mScale = new XiangshanHangingScale();
        } else if (name.contains("IF_B7")) {
            mScale = new IF_B7Scale();
        } else if (name.contains("XS")) {
            mScale = new XiangshanPlatformScale();
        } else if (name.contains("SCA")) {
            mScale = new SCATriangleScale();
        }
        if (mScale != null) {
            // The weight listener is replaced only when a scale was chosen.
            mWeightListener = weightListener;
            mScale.connectDevice(context, device, connectListener);
        }
    }

    public void disConnect() {
        if (mScale != null) {
            // The field is cleared before the old scale's disconnect runs, so getBleScale already
            // returns null and a re-entrant disConnect does nothing.
            AbsScale tmpScale = mScale;
            mScale = null;
            tmpScale.disconnect();
        }
    }

    /**
     * 蓝牙秤设备广播名称关键字
     */
    public String[] getSupportDeviceNames() {
        return supportDeviceNames;
    }

    /**
     * 判断设备是否在可连接列表
     */
    public boolean isSupport(String name) {
        for (String keyword : supportDeviceNames) {
            // Case-insensitive substring match, so "my-xs-01" is supported through "XS"; a null or
            // empty name is never supported.
            if (!TextUtils.isEmpty(name) && name.toUpperCase().contains(keyword.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean isYaoHua(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String yaohua : YAOHUA_DEVICE_KEYWORDS) {
            if (name.toUpperCase().contains(yaohua.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 称重结果分发
     */
    public void postResult(String value) {
        if (mWeightListener != null) {
            mWeightListener.onWeighting(value);
        }

        // 推送全局事件
        try {
            // Failures here are swallowed, so they cannot affect the listener delivery above.
            HxEventSdk.getInstance().postGlobalEvent("weight", value);
        } catch (Exception e) {

        }
    }

}
