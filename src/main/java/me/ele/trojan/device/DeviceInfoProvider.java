package me.ele.trojan.device;

import android.os.Build;

/** Device model and device name for the log header. */
public class DeviceInfoProvider {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return Build.DEVICE;
    }
}
