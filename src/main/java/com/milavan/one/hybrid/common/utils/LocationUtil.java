/*
 * Lazily builds one shared AMap location client and asks it for a single high-accuracy fix, which
 * is reported to the given listener.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil {

    private static AMapLocationClient mlocationClient = null;
    private static void checkInit(Context context) {
        if (mlocationClient == null) {
            // Uses the application context because the client is static and lives on.
            mlocationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    public static void getLocationAsync(Context context, AMapLocationListener listener) {
        checkInit(context);
        // Each call replaces the listener, so only the latest caller hears the fix.
        mlocationClient.setLocationListener(listener);
        mlocationClient.startLocation();
    }

}
