/*
 * Sends the user to this app's own details page in system settings, and falls back to the main
 * settings screen when that page cannot be opened; the result comes back to the activity under
 * requestCode.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screen where the user grants this app's permissions.
 */
public class PermissionJumpUtil {

    public static void openPermManageUI(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }
}
