package com.milavan.wireless.sdk.ai.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helper of the AI sdk.
 */
public class PermissionUtils {

    /**
     * Runs granted at once when every permission is held; otherwise asks for them with
     * requestCode, and the activity's onRequestPermissionsResult gets the answer.
     */
    public static void askPermission(Activity activity, String[] permissions, int requestCode, Runnable granted) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        if (granted != null) {
            granted.run();
        }
    }
}
