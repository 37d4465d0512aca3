/*
 * check puts the four caller ids and then the results of four probes into one JSON object and
 * returns its text. Three of the probes are the static methods below, and the fourth is the
 * platform's debugger query. Each static probe stops at its first hit and reads only build
 * constants, file paths or class lookups. No state is kept between calls, so every call to check
 * runs every probe again.
 */
package com.weldaro.theifchecker;

import android.os.Build;
import android.os.Debug;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Device integrity check sent with the login: whether the device is rooted, whether a hooking
 * framework is loaded, whether a debugger is attached and whether it runs on an emulator. The
 * answer is a JSON text carrying the ids it was made for and one 0/1 flag per check.
 */
public class XXXChecker {

    /**
     * Finding any one of these paths counts as rooted; the code checks only that the file exists,
     * not that it can run.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
    };

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS$2"
    };

    public static String check(String deviceId, String extra, String riderId, String cityId) {
        // Passing true asks fastjson for an ordered object, so the keys come out in the order they
        // are put: the ids first, then the four flags.
        JSONObject result = new JSONObject(true);
        result.put("deviceId", deviceId);
        result.put("extra", extra);
        result.put("riderId", riderId);
        result.put("cityId", cityId);
        result.put("root", isRooted() ? 1 : 0);
        result.put("hook", isHooked() ? 1 : 0);
        result.put("debug", Debug.isDebuggerConnected() ? 1 : 0);
        result.put("emulator", isEmulator() ? 1 : 0);
        return result.toJSONString();
    }

    static boolean isRooted() {
        // Build.TAGS can be null, hence the guard; a build signed with test keys counts as rooted
        // without any file being checked.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    static boolean isHooked() {
        for (String name : HOOK_CLASSES) {
            try {
                // Passing false loads the class without running its static code; any Throwable,
                // not only a missing class, is read as that class being absent.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        // The stack of a new Throwable lists the callers of isHooked, so a frame from either
        // hooking package means the call passed through it.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("de.robv.android.xposed") || cls.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }

    static boolean isEmulator() {
        // String.valueOf turns a null constant into the text null, so the startsWith and contains
        // calls below never see null.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
