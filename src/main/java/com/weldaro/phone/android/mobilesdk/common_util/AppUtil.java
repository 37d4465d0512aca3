/*
 * Answers questions about the running app using ActivityManager, the application's own
 * top-activity tracking, framework resources, broadcasts and the installed APK file. Each method
 * reads once and returns, and a few only forward to PhoneUtils or to another method here. Where a
 * system service or lookup yields nothing, the methods fall back to a fixed value: true, false, 0
 * or "".
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.io.InputStream;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Facts about this app's process, services and screens.
 */
public class AppUtil {

    /**
     * Finds this process by pid among the running processes and compares its name with the package
     * name. A process declared with its own android:process name carries a suffix such as ":push",
     * so it compares unequal. If the list is unavailable or the pid is not in it, the result is
     * true.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == pid) {
                    return context.getPackageName().equals(p.processName);
                }
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and matching uses the fully qualified
        // class name, so a simple class name never matches.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                if (s.service != null && s.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a screen of this app is in the foreground. */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only the first process named exactly after the package is consulted, and only
                // IMPORTANCE_FOREGROUND counts, so a visible but unfocused app reports false.
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Class name of this app's activity on top, or "". */
    public static String getTopActivity(Context context) {
        DwdApplication app = DwdApplication.getInstance();
        // The top activity comes from DwdApplication's own tracking rather than the system. With
        // no application instance or no tracked activity, the result is "".
        Activity top = app == null ? null : app.getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }

    public static String getTopActivityName(Context context) {
        return getTopActivity(context);
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by the framework's dimen name. An id of 0 means the resource
        // does not exist, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceId(Context context) {
        return PhoneUtils.getDeviceId(context);
    }

    public static boolean checkPackage(Context context, String packageName) {
        return PhoneUtils.isAppInstalled(context, packageName);
    }

    /** Tells the app's receivers that a screen is (or is no longer) running. */
    public static void sendRunningReceiver(Context context, String key, String action, boolean running) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app, and the running flag travels
        // under the caller's key.
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, running);
        context.sendBroadcast(intent);
    }

    /** An attribute of an entry in the APK's signed manifest (e.g. a dex file's digest). */
    public static String getManifestAttribute(Context context, String entry, String attribute) {
        JarFile jar = null;
        try {
            // getPackageCodePath is the installed APK, opened as a jar so that the per-entry
            // sections of its manifest can be read. A missing manifest, entry or attribute, or any
            // read error, all give "".
            jar = new JarFile(context.getPackageCodePath());
            Manifest manifest = jar.getManifest();
            Attributes attrs = manifest == null ? null : manifest.getAttributes(entry);
            String value = attrs == null ? null : attrs.getValue(attribute);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        } finally {
            // The jar is closed in finally, so the file handle is released on every path,
            // including the early returns.
            if (jar != null) {
                try {
                    jar.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
