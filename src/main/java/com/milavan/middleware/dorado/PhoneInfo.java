/*
 * Reads the device id from TelephonyManager. Returns "" rather than null when the context is null,
 * READ_PHONE_STATE is not granted, the service or id is missing, or the call throws
 * SecurityException.
 */
package com.milavan.middleware.dorado;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** Device identity read from the telephony service; empty when the permission is not granted. */
public class PhoneInfo {

    public static String getImei(Context context) {
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // SecurityException is still caught, so a permission lost after the check also yields "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
