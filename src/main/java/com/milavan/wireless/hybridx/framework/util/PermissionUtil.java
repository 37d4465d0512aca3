/*
 * Checks and requests Android runtime permissions and routes each result to the caller's callback.
 * requestPermission takes a fresh request code and answers at once when everything is already
 * granted or no activity is on top. Otherwise it stores the callback under that code and asks the
 * top activity. The forwarded result then finds, removes and answers that callback. The dialog and
 * settings helpers send the user to the app's system settings page after a refusal.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permission helpers of the hybrid framework. Requests go through the top activity; its
 * onRequestPermissionsResult is forwarded to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }

    private static final int REQUEST_CODE_BASE = 0x4858;
    /**
     * Next request code; each request takes one and adds one, under the sCallbacks lock.
     */
    private static int sNextCode = REQUEST_CODE_BASE;
    /**
     * Pending callbacks by request code; every read and write synchronizes on this map.
     */
    private static final Map<Integer, PermissionCallback> sCallbacks = new HashMap<>();

    /**
     * True only when every permission is granted. False when no context is set or the array is
     * null; true for an empty array.
     */
    public static boolean hasPermission(String... permissions) {
        Context context = ContextUtil.getContext();
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(PermissionCallback callback, String[] permissions) {
        int code;
        synchronized (sCallbacks) {
            code = sNextCode++;
        }
        // Already granted: a new int[] holds zeros, which equals PERMISSION_GRANTED, so the
        // callback sees all granted without a system request.
        if (hasPermission(permissions)) {
            int[] results = new int[permissions.length];
            if (callback != null) {
                callback.onPermissionGranted(code, permissions, results);
            }
            return;
        }
        Activity activity = ActivityManagerUtil.getInstance().getTopActivity();
        // With no top activity nothing can ask the user, so every result is reported as denied.
        if (activity == null) {
            if (callback != null) {
                int[] results = new int[permissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                callback.onPermissionDenied(code, permissions, results);
            }
            return;
        }
        // Stored before the request so the later result can find it by code.
        synchronized (sCallbacks) {
            sCallbacks.put(code, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (sCallbacks) {
            // remove makes each code answer once; a repeated or unknown code finds nothing and is
            // ignored.
            callback = sCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // Granted only when there is at least one result and all are granted; an empty or null
        // array counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            callback.onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            callback.onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    public static void showRefusePermissionDialog(String name, final Activity activity) {
        // A finishing activity can no longer show a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请在设置中开启" + name + "权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppPermissionSetting();
                    }
                })
                .show();
    }

    public static void openAppPermissionSetting() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The held context is normally not an activity, so the new-task flag is needed to start
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
