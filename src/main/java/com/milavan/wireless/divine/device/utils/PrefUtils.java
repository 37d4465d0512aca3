/*
 * Static key-value helpers over one SharedPreferences file, named by
 * DeviceConstant.PREF_KEY_PLAYER and opened lazily from DiagnoseSDK.getContext(). getSp caches the
 * preferences object and getSpe caches a single editor that every save reuses, each write going
 * through apply(). Every read and save catches Throwable: getters fall back to the caller's
 * default (null for strings) and savers silently do nothing. The day-mark pair stores today's
 * yyyyMMdd string under a key, so a caller can check whether something was already marked today.
 */
package com.milavan.wireless.divine.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.divine.device.bean.DeviceConstant;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * description : 使用SharedPreferences进行key-value存储
 */
public class PrefUtils {

    /**
     * Same value as the file name getSp opens, though getSp reads DeviceConstant directly.
     */
    public static final String SP_NAME = DeviceConstant.PREF_KEY_PLAYER;

    private static SharedPreferences sSharedPreferences;
    /**
     * One editor shared by every save; created on first write and never reset.
     */
    private static SharedPreferences.Editor sEditor;

    /**
     * 保存字符串
     *
     * @param key   字符串
     * @param value 值
     */
    public static void saveString(String key, String value) {
        try {
            SharedPreferences.Editor edit = getSpe();
            if (edit != null) {
                edit.putString(key, value).apply();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取字符串
     */
    public static String getString(String key) {
        try {
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                // An absent key gives an empty string; null comes back only when the preferences
                // could not be obtained or the read threw.
                return sharedPreferences.getString(key, "");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 保存Int
     */
    public static void saveInt(String key, int value) {
        try {
            SharedPreferences.Editor edit = getSpe();
            if (edit != null) {
                edit.putInt(key, value).apply();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取Int
     */
    public static int getInt(String key, int def) {
        try {
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                // If the key holds a non-int value, SharedPreferences throws ClassCastException,
                // which is caught so def is returned.
                return sharedPreferences.getInt(key, def);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return def;
    }

    /**
     * 保存Long
     */
    public static void saveLong(String key, long value) {
        try {
            SharedPreferences.Editor edit = getSpe();
            if (edit != null) {
                edit.putLong(key, value).apply();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean hasMarkTodayByKey(String key) {
        // Today's string sits on the left, so a null from getString simply compares false instead
        // of throwing.
        return getTodayDateFormatStr().equals(getString(key));
    }

    public static void markTodayByKey(String key) {
        // Overwrites any earlier mark under key with today's date string.
        saveString(key, getTodayDateFormatStr());
    }

    public static String getTodayDateFormatStr() {
        Date date = new Date();
        return getDataFormat().format(date);
    }

    public static SimpleDateFormat getDataFormat() {
        // Builds a new formatter per call, so no SimpleDateFormat instance is shared between
        // threads; it uses the default time zone, so "today" follows the device clock.
        return new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * 获取Long
     */
    public static long getLong(String key, long def) {
        try {
            SharedPreferences sharedPreferences = getSp();
            if (sharedPreferences != null) {
                return sharedPreferences.getLong(key, def);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return def;
    }


    private static SharedPreferences getSp() {
        try {
            if (sSharedPreferences == null) {
                // Depends on DiagnoseSDK's context being available; if this throws, the field
                // stays null, null is returned, and the next call tries again.
                sSharedPreferences = DiagnoseSDK.getContext().getSharedPreferences(
                        DeviceConstant.PREF_KEY_PLAYER, Context.MODE_PRIVATE);
            }
        } catch (Throwable throwable) {
            // 获取失败时返回 null
        }
        return sSharedPreferences;
    }

    private static SharedPreferences.Editor getSpe() {
        try {
            if (sEditor == null) {
                // If getSp returned null, the resulting NullPointerException is caught and null is
                // returned, so saves are no-ops until the preferences can be opened.
                sEditor = getSp().edit();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sEditor;
    }
}
