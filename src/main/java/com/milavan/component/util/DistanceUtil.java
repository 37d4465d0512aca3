package com.milavan.component.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.milavan.sdk.humanactivities.utils.LocationUtils;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;

/**
 * Distances for the order list: great-circle distance between two points and the rider's last
 * known location.
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378137.0;

    /** Distance in meters between (lat1, lng1) and (lat2, lng2), in degrees. */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** The last location the location client knows, or null. */
    public static AMapLocation getLocation(Context context) {
        if (context == null)
            return null;
        return LocationUtils.getInstance(context.getApplicationContext()).getLastKnownLocation();
    }

    /** Asks for one fresh fix; the listener gets it, failed or not. */
    public static void getLocation(Context context, OnLocationListener listener) {
        Locus.requestOnceLocation(context, listener);
    }
}
