package me.ele.trojan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** The device and app facts written into the header of each log file. */
public class DeviceInfo {

    public static String getInfo(Context context) {
        String version = "";
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception ignore) {
            }
        }
        return Build.MANUFACTURER + "," + Build.VERSION.RELEASE + "," + version;
    }
}
