/*
 * Static helpers that read the host app's package metadata, compare objects with null handling,
 * and map device-type text to DeviceType.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceType;

public class CommonUtil {

    /**
     * 获取VersionName
     * @param context
     */
    public static String getAppVersion(final Context context) {
        // Returns the calling app's versionName, or "" when the package lookup throws
        // NameNotFoundException.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取app名
     * @param context
     */
    public static String getAppName(final Context context) {
        // Resolves the label of the app's own package; a failed lookup gives "".
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取包名
     * @param context
     */
    public static String getPackageName(final Context context) {
        return context.getPackageName();
    }

    public static boolean equals(Object object1, Object object2){
        // True when both are the same reference or both null; otherwise it delegates to
        // object1.equals, so a null first argument with a non-null second gives false.
        return (object1 == object2) || (object1 != null && object1.equals(object2));
    }

    public static DeviceType convertDeviceType(String deviceType) {
        // Null or empty input gives null, unlike unrecognised text, which gives UnKnown. Matching
        // ignores case, e.g. "PDA" lowers to "pda" and maps to DeviceType.PDA.
        if (TextUtils.isEmpty(deviceType)) {
            return null;
        }
        DeviceType deviceTypeEnum = DeviceType.UnKnown;
        switch (deviceType.toLowerCase()) {
            case "phone":
                deviceTypeEnum = DeviceType.Phone;
                break;
            case "pda":
                deviceTypeEnum = DeviceType.PDA;
                break;
            case "scale":
                deviceTypeEnum = DeviceType.Scale;
                break;
            case "printer":
                deviceTypeEnum = DeviceType.Printer;
                break;
        }
        return deviceTypeEnum;
    }

    /**
     * Fixed SDK version string, distinct from PhoneInfoUtil.getSdkVersion, which returns the
     * Android API level.
     */
    public static String getSdkVersion() {
        return "0.0.4.4";
    }
}
