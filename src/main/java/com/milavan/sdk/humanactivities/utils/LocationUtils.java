/*
 * Lazily created, unsynchronized singleton that wraps one AMapLocationClient and exposes its last
 * known location and the client itself. The context from the first getInstance call builds the
 * client, and contexts passed later are ignored.
 */
package com.milavan.sdk.humanactivities.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/**
 * 获取经纬度
 */
public class LocationUtils {

    private AMapLocationClient mLocationClient;

    protected static LocationUtils INSTANCE = null;

    public static LocationUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocationUtils(context);
        }

        return INSTANCE;
    }


    private LocationUtils(Context context) {
        mLocationClient = new AMapLocationClient(context);
    }


    public AMapLocation getLastKnownLocation() {
        return this.mLocationClient.getLastKnownLocation();
    }

    public AMapLocationClient getLocationClient(){
        return this.mLocationClient;
    }
}
