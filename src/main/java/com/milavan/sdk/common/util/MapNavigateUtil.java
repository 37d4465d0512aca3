package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;

/**
 * Hands a route to an installed map app: Amap takes Mars (GCJ-02) coordinates, Baidu Map takes
 * its own BD-09 ones (see marsToBaidu).
 */
public class MapNavigateUtil {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static boolean isAmapInstalled() {
        return isAmapInstalled(CourierSDK.instance().getApplicationContext());
    }

    public static boolean isBaiduMapInstalled() {
        return isBaiduMapInstalled(CourierSDK.instance().getApplicationContext());
    }

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** GCJ-02 (lat, lng) to BD-09, returned as {lat, lng}. */
    public static double[] marsToBaidu(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Baidu Map drives to the BD-09 point named name, from where the phone is. */
    public static void baiduNavigate(Activity activity, double lat, double lng, String name) {
        String uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + (name == null ? "" : name) + "&coord_type=bd09ll&mode=driving";
        open(activity, Uri.parse(uri), BAIDU_MAP_PACKAGE);
    }

    /** Amap plans a drive from the start to the end point (both GCJ-02). */
    public static void aMapNavigate(Activity activity, double startLat, double startLng, double endLat, double endLng) {
        String uri = "amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                + "&slat=" + startLat + "&slon=" + startLng + "&dlat=" + endLat + "&dlon=" + endLng
                + "&dev=0&t=0";
        open(activity, Uri.parse(uri), AMAP_PACKAGE);
    }

    private static void open(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasts.showShort("未安装导航应用");
        }
    }
}
