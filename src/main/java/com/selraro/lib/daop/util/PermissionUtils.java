/*
 * Turns permission names into the concrete permissions to check, expanding a few group names into
 * fixed lists, and reports which of them the app does not hold yet. getDeniedPermissions runs
 * every argument through expand and checks each result against the context, and checkPermissions
 * is true when that list comes back empty. PermissionActivity is a separate screen that takes its
 * list from an intent extra, asks the system for it, and finishes on the answer whatever it is.
 */
package com.selraro.lib.daop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks; permission groups stand for the permissions the app asks for in them.
 */
public class PermissionUtils {

    /** The permissions of a group name ("android.permission-group.X"), or the name itself. */
    public static String[] expand(String permission) {
        // A null name yields no permissions, so getDeniedPermissions adds nothing for it.
        if (permission == null) {
            return new String[0];
        }
        // Only the groups listed below expand; for example, the location group gives the fine and
        // coarse pair, and each of them is checked. Any other group name falls to default and is
        // checked as if it were one permission.
        switch (permission) {
            case Manifest.permission_group.CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case Manifest.permission_group.LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case Manifest.permission_group.STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case Manifest.permission_group.MICROPHONE:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case Manifest.permission_group.PHONE:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            case Manifest.permission_group.CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case Manifest.permission_group.SMS:
                return new String[]{Manifest.permission.READ_SMS};
            default:
                // Plain permission names pass through unchanged.
                return new String[]{permission};
        }
    }

    /** The permissions (groups expanded) that are not granted yet. */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        // Null varargs give an empty list, so checkPermissions then reports true.
        if (permissions == null) {
            return denied;
        }
        for (String p : permissions) {
            for (String each : expand(p)) {
                // Duplicates are kept: asking for the storage group and READ_EXTERNAL_STORAGE
                // together, with neither granted, lists READ_EXTERNAL_STORAGE twice.
                if (ContextCompat.checkSelfPermission(context, each) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(each);
                }
            }
        }
        return denied;
    }

    /**
     * Also true when no permissions are given.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /**
     * Window-less screen that asks for the permissions of its "permissions" extra and closes when
     * they are answered; callers that look for the screen in front skip it.
     */
    public static class PermissionActivity extends android.app.Activity {
        public static final String EXTRA_PERMISSIONS = "permissions";

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // With nothing to ask, the screen closes at once.
            if (permissions == null || permissions.length == 0) {
                finish();
                return;
            }
            // The request code 1 is not checked in the result callback below.
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Finishes on any result, granted or not, so callers have to check the permissions
            // again themselves.
            finish();
        }
    }
}
