package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;

import com.milavan.sdk.common.util.MapNavigateUtil;

/**
 * Map-app helpers under the names the rider screens call; the work is MapNavigateUtil's.
 */
public class MapUtils {

    public static boolean isAmapInstalled(Context context) {
        return MapNavigateUtil.isAmapInstalled(context);
    }

    public static boolean isBaiduInstalled(Context context) {
        return MapNavigateUtil.isBaiduMapInstalled(context);
    }

    /** Returns {latitude, longitude} in BD-09 for a GCJ-02 point. */
    public static double[] gdToBaidu(double lat, double lng) {
        return MapNavigateUtil.marsToBaidu(lat, lng);
    }
}
