package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Map-app helpers: whether a navigation app is installed, and converting a point from the
 * GCJ-02 system (AMap) to the BD-09 system that the Baidu app expects.
 */
public class MapUtils {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP_PACKAGE);
    }

    public static boolean isBaiduInstalled(Context context) {
        return isInstalled(context, BAIDU_PACKAGE);
    }

    /** Returns {latitude, longitude} in BD-09 for a GCJ-02 point. */
    public static double[] gdToBaidu(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
