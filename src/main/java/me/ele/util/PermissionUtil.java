/*
 * Static helpers that answer permission and settings questions. Below Android M, canWriteSetting
 * and checkPermission return true without asking the system. From M up, checkPermission queries
 * each permission for this process's pid and uid. The sdcard helpers combine that result with the
 * external storage state. The private constructor throws, so the class cannot be instantiated,
 * even through reflection.
 */
package me.ele.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import me.ele.deadpool.StringLookup;

/**
 * Android 6.0 Permission Util
 */

public class PermissionUtil {

    /**
     * The fully qualified class name, used as the log tag.
     */
    static final String TAG = PermissionUtil.class.getName();

    private PermissionUtil() {
        throw new AssertionError(StringLookup.lookup(""));
    }

    /***
     * 判空
     */
    static void notNull(Object obj, String notice) {
        // Fails fast with the given message before a null context reaches a system call.
        if (obj == null) {
            throw new NullPointerException(notice);
        }
    }

    /**
     * 是否高于安卓6.0
     */
    public static boolean isAboveAndroid60() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否可以修改系统设置
     */
    public static boolean canWriteSetting(Context context) {
        notNull(context, StringLookup.lookup(""));
        boolean canWrite = true;
        // Settings.System.canWrite exists only from API 23, which is why this call is gated. Below
        // that, the method reports true.
        if (isAboveAndroid60()) {
            canWrite = Settings.System.canWrite(context);
        }
        // Logs at error level on every call, whatever the result.
        Log.e(TAG, StringLookup.lookup("") + canWrite);
        return canWrite;
    }

    public static boolean canWriteToSdcard(Context context) {
        boolean permissionGranted = checkPermission(context, StringLookup.lookup(""));
        // Both values are computed first, so the permission check runs even when no storage is
        // mounted. The result is true only when both hold.
        boolean sdcardExists = StringLookup.lookup("").equals(Environment.getExternalStorageState());
        return permissionGranted && sdcardExists;
    }

    public static boolean canReadFromSdcard(Context context) {
        String permission = StringLookup.lookup("");
        // Switches to a different permission string for versions above JELLY_BEAN (API 16), that
        // is, from API 17 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            permission = StringLookup.lookup("");
        }
        boolean permissionGranted = checkPermission(context, permission);
        boolean sdcardExists = StringLookup.lookup("").equals(Environment.getExternalStorageState());
        return permissionGranted && sdcardExists;
    }

    public static boolean checkPermission(Context context, String... permissions) {
        // Starts true and can only flip to false. Every permission is checked and each denial is
        // logged rather than stopping at the first. Null or empty entries are skipped, and an
        // empty array yields true.
        boolean granted = true;
        if (PermissionUtil.isAboveAndroid60()) {
            // The context is checked only from M up; below M it is never used, so null passes.
            notNull(context, StringLookup.lookup(""));
            for (String permission : permissions) {
                if ((!TextUtils.isEmpty(permission)) && context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, StringLookup.lookup("") + permission + StringLookup.lookup(""));
                    granted = false;
                }
            }
        }
        return granted;
    }
}
