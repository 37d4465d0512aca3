package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

/**
 * Traffic counters of one app, read through TrafficStats by the app's uid.
 */
public class TrafficStatsHelper {

    /** The uid of the package, or -1 when it is not installed. */
    public static int getPackageUid(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Bytes sent by the uid since boot; 0 when the device does not count them. */
    public static long getPackageTxBytes(int uid) {
        long bytes = TrafficStats.getUidTxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /** Bytes received by the uid since boot; 0 when the device does not count them. */
    public static long getPackageRxBytes(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
