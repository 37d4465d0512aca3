/*
 * The installed checks look the package up in the package manager. The navigate methods build a
 * scheme URI, pin a view intent to that package and return whether the activity started, so
 * callers can fall back when they get false. The overloads without a context use the SDK's
 * application context.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;

/**
 * Hands a route to an installed map app: AMap takes GCJ-02 ("Mars") points as they are, Baidu Map
 * takes BD-09 points (marsToBaidu converts).
 */
public class MapNavigateUtil {

    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * The scale factor inside the sine and cosine offset terms of marsToBaidu.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 to BD-09; answers {latitude, longitude}. */
    public static double[] marsToBaidu(double latitude, double longitude) {
        double x = longitude;
        double y = latitude;
        // Works in polar form. z is the radius of the point (longitude, latitude) plus a small
        // term that depends on latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        // theta is the point's angle plus a small term that depends on longitude.
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Converts back to Cartesian with fixed shifts of 0.006 on latitude and 0.0065 on
        // longitude. The array puts latitude first, the reverse of the x/y order used above.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static boolean isAmapInstalled() {
        return isAmapInstalled(CourierSDK.instance().getApplicationContext());
    }

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isBaiduMapInstalled(CourierSDK.instance().getApplicationContext());
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP_PACKAGE);
    }

    /** Opens Baidu Map's route to the BD-09 point named name. */
    public static boolean baiduNavigate(Context context, double latitude, double longitude, String name) {
        // A null name becomes empty. Any other name is URL-encoded, so characters such as | or &
        // cannot break the query.
        String uri = "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + (name == null ? "" : Uri.encode(name)) + "&mode=riding";
        return start(context, uri, BAIDU_MAP_PACKAGE);
    }

    /** Opens AMap's route between two GCJ-02 points. */
    public static boolean aMapNavigate(Context context, double startLatitude, double startLongitude,
                                       double endLatitude, double endLongitude) {
        String uri = "amapuri://route/plan/?slat=" + startLatitude + "&slon=" + startLongitude
                + "&dlat=" + endLatitude + "&dlon=" + endLongitude + "&dev=0&t=3";
        return start(context, uri, AMAP_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("MapNavigateUtil", e);
            return false;
        }
    }
}
