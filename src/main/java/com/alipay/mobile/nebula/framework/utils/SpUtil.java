/*
 * Reads and writes single values in named SharedPreferences files through the application context
 * captured when the class is first initialized. Each method catches any Throwable, logs it and
 * falls back: null for strings, 0 for longs, false for booleans, and a skipped write.
 */
package com.alipay.mobile.nebula.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SpUtil {

    /**
     * Captured once at class initialization, so the agent must already hold an application context
     * when SpUtil is first touched.
     */
    private static Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    private static String TAG = "SpUtil";

    public static String getString(String spName, String key) {
        String result = null;
        try {
            result = getSp(spName).getString(key,null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return result;
    }

    public static long getLong(String spName, String key) {
        long result = 0;
        try {
            result = getSp(spName).getLong(key, 0);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return result;
    }

    public static void updateString(String spName, String key, String value) {
        try {
            // apply() persists asynchronously, so the call returns before the value reaches disk.
            getSp(spName).edit().putString(key, value).apply();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static void updateLong(String spName, String key, long value) {
        try {
            getSp(spName).edit().putLong(key, value).apply();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static void updateBool(String spName, String key, boolean value) {
        try {
            getSp(spName).edit().putBoolean(key, value).apply();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    public static boolean getBool(String spName, String key) {
        boolean result = false;
        try {
            result = getSp(spName).getBoolean(key, false);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return result;
    }

    /**
     * Looks up the named preferences on every call instead of caching them, combining MODE_PRIVATE
     * with the multi-process flag.
     */
    private static SharedPreferences getSp(String spName) {
        // MODE_MULTI_PROCESS = 4
        return mContext.getSharedPreferences(spName, Context.MODE_PRIVATE | 4);
    }
}
