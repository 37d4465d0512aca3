/*
 * Classifies a Bluetooth device from its advertised name by case-insensitive prefix match.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.text.TextUtils;

import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceType;

public class BtDeviceUtil {

    private static final String[] scalePrefix = {"BT24", "XS-BLE", "SCA", "蓝牙秤", "FURI"};

    private static final String[] printerPrefix = {"BTP-", "CC3", "HM-", "HMA300E", "QR-"};

    /**
     * 通过设备名称获取设备类型
     * @param deviceName
     */
    public static DeviceType getDeviceTypeByName(String deviceName) {
        // Printer prefixes are tried before scale prefixes, so a name matching both is a Printer;
        // e.g. "hm-a300" upper-cases to "HM-A300" and matches "HM-". Null, empty or unmatched
        // names give UnKnown.
        if (!TextUtils.isEmpty(deviceName)) {
            for (String printerName : printerPrefix) {
                if (deviceName.toUpperCase().startsWith(printerName)) {
                    return DeviceType.Printer;
                }
            }

            for (String scaleName : scalePrefix) {
                if (deviceName.toUpperCase().startsWith(scaleName)) {
                    return DeviceType.Scale;
                }
            }
        }
        return DeviceType.UnKnown;
    }
}
