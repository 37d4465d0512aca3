/*
 * Process-wide holder of the single active Bluetooth scale driver and its weight listener.
 * connectDevice checks the device name against the supported fragments, drops any previous driver,
 * picks a driver class from the name and starts its connection. postResult passes a weight string
 * to the stored listener and also posts it as a global "weight" event. disConnect releases the
 * current driver.
 */
package com.milavan.wireless.blescaleservice;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.blescaleservice.scales.AbsBleScale;
import com.milavan.wireless.blescaleservice.scales.Furi_BleScale;
import com.milavan.wireless.blescaleservice.scales.SCA_BleScale;
import com.milavan.wireless.blescaleservice.scales.Xiangshan_BleScale;
import com.milavan.wireless.blescaleservice.scales.Yaohua_BleScale;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;

public class BLEScaleManager {

    /**
     * Lazily created sole instance; instance() is synchronized so only one is ever built.
     */
    static private BLEScaleManager manager;

    /**
     * 我们提供的蓝牙秤,当前名称支持的是SCA.。。。
     */
    private String[] supportDeviceNames = {"SCA", "蓝牙秤", "XS-BLE", "YAOHUA","BTD-YH", "YH", "BTD", "HC-02", "FURI", "BT24"};

    /**
     * Lower-case fragments. isYaoHua upper-cases both sides, so case does not matter.
     */
    public static final String[] YAOHUA_DEVICE_KEYWORDS = {"yaohua", "btd-yh", "yh", "btd", "hc-02"};

    /**
     * Driver for the current connection. It is null when nothing is connected and after
     * disConnect.
     */
    private AbsBleScale mBleScale;

    private ScaleWeightListener mWeightListener;

    public static synchronized BLEScaleManager instance() {
        if (manager == null) {
            manager = new BLEScaleManager();
        }
        return manager;
    }

    private BLEScaleManager() {

    }

    public AbsBleScale getBleScale() {
        return mBleScale;
    }

    /**
     * Returns without calling connectListener when the name or address is empty or the name
     * matches no supported fragment. In that last case any existing connection is kept.
     */
    public void connectDevice(Context context, String devName, String devAddr, int readCount, ScaleConnectListener connectListener, ScaleWeightListener weightListener) {

        if (TextUtils.isEmpty(devName) || TextUtils.isEmpty(devAddr)) {
            return;
        }

        String upperCaseName = devName.toUpperCase();

        // isSupport matches substrings. The branches below try the name prefixes first, then
        // the keywords anywhere in the name, so every supported name gets a driver.
        if (isSupport(upperCaseName)) {

            // The old driver is released before a new one is made, so at most one scale is held at
            // a time.
            disConnect();

            if (upperCaseName.startsWith("SCA") || upperCaseName.contains("蓝牙秤")) {

                mBleScale = new SCA_BleScale();
            } else if (upperCaseName.startsWith("XS-BLE")) {

                mBleScale = new Xiangshan_BleScale();
            } else if (isYaoHua(upperCaseName)) {

                // This is tested before the FURI check, so a name holding both, such as "FURI-YH",
                // gets the Yaohua driver.
                mBleScale = new Yaohua_BleScale();
            } else if (upperCaseName.contains("FURI") || upperCaseName.contains("BT24")) {
                mBleScale = new Furi_BleScale();
            } else if (upperCaseName.contains("XS-BLE")) {
                mBleScale = new Xiangshan_BleScale();
            } else if (upperCaseName.contains("SCA")) {
                mBleScale = new SCA_BleScale();
            }

            if (mBleScale != null) {

                // Stored only when a driver exists; postResult delivers weights to it.
                mWeightListener = weightListener;

                mBleScale.connectDevice(context, devName, devAddr, readCount, connectListener);
            }

        }
    }

    public void disConnect() {

        if (mBleScale != null) {
            AbsBleScale bleScale = mBleScale;
            mBleScale = null;
            // The field is cleared first, so getBleScale and a nested disConnect already see null
            // while the old driver shuts down.
            bleScale.disconnect();
        }
    }


    public String[] getSupportDeviceNames() {
        return supportDeviceNames;
    }

    /**
     * Case-insensitive substring match: "MY-SCA-01" matches "SCA". An empty or null name gives
     * false.
     */
    public boolean isSupport(String name) {

        boolean result = false;

        for (String deviceName : supportDeviceNames) {
            if (!TextUtils.isEmpty(name) && name.toUpperCase().contains(deviceName.toUpperCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isYaoHua(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        for (String keyword : YAOHUA_DEVICE_KEYWORDS) {
            if (name.toUpperCase().contains(keyword.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is called first, then the global event is posted. Any exception from posting
     * the event is swallowed and never reaches the caller.
     */
    public void postResult(String weight) {
        if (mWeightListener != null) {
            mWeightListener.onWeighting(weight);
        }

        try {
            HxEventSdk.getInstance().postGlobalEvent("weight", weight);
        } catch (Exception exception) {

        }
    }

}
