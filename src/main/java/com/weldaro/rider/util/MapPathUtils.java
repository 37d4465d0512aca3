package com.weldaro.rider.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldaro.phone.android.mobilesdk.common_util.MapUtils;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.Locale;

/**
 * Route from the rider's last position to a place, in the installed map app. Positions are in
 * millionths of a degree, as the app keeps them.
 */
public class MapPathUtils {

    /** The route intent, or null when no map app is installed to show it. */
    public static Intent getMapIntent(Context context, int lat, int lng, String name, String refer) {
        if (!MapUtils.isAmapInstalled(context)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(String.format(Locale.US,
                "amapuri://route/plan/?slat=%f&slon=%f&dlat=%f&dlon=%f&dname=%s&dev=0&t=3&sourceApplication=%s",
                DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6, lat / 1e6, lng / 1e6,
                Uri.encode(name), Uri.encode(refer))));
        return intent;
    }
}
