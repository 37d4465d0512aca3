/*
 * Answers whether the app holds one runtime permission.
 */
package com.selraro.lib.dui.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether this app holds a permission.
 */
public class PermissionCheckerUtil {

    /**
     * A null context yields false instead of reaching ContextCompat, so callers need no null check
     * of their own.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
