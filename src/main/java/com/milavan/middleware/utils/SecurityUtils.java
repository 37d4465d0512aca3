package com.milavan.middleware.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app keys and extra secrets that the build puts in the manifest's meta-data
 * ("appkey_N", and the extra's own name). Null when the build has none.
 */
public class SecurityUtils {

    public static String getAppkey(Context context, int index) {
        return metaData(context, "appkey_" + index);
    }

    public static String getExtra(Context context, String key) {
        return metaData(context, key);
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
