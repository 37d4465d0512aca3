package com.milavan.sdk.humanactivities.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

/** App and device state a report carries. */
public class BaseUtils {

    /** The app's version name; "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "open" when GPS is on, else "close". */
    public static String getGpsStatus(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "open" : "close";
    }
}
