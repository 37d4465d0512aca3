/*
 * Checks the camera runtime permission for the held activity and calls back right away when it is
 * granted.
 */
package com.selraro.lib.dui.widget.scancode.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs the callback when the camera may be used, otherwise asks the user for it.
 */
public class CameraPermissionManager {

    /**
     * This request code is passed to requestPermissions; the activity's permission result for the
     * request carries the same value.
     */
    public static final int REQUEST_CAMERA = 0x5ca;

    public interface GrantedCallback {
        void onGranted();
    }

    private final Activity activity;

    public CameraPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public void checkCameraPermission(GrantedCallback callback) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // The callback is not kept, so after the user grants access the caller has to run the
            // check again to get onGranted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }
}
