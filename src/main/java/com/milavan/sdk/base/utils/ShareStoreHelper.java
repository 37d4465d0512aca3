/*
 * Wraps one SharedPreferences file, opened lazily through SharedPreferencesUtils, and mirrors
 * values in a static in-memory HashMap keyed like the file. Each put writes to the file with
 * apply() and then records the value in the map. Each typed get checks the map for a value of the
 * matching boxed type and otherwise reads the file and caches what it read. The preference handle
 * and the map are static, so every caller shares them, and the Context of the first call decides
 * how the file is opened.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * 本地存储帮助类
 * 优化向sharedpreference中进行数据存取，减少性能消耗
 */
public class ShareStoreHelper {

    /**
     * Name of the preference file handed to SharedPreferencesUtils; changing it points every call
     * at a different store, and values saved under the old name are no longer read.
     */
    private static final String SETTING_INFOS = "DwdSharedDataStore";

    private static SharedPreferences sharedPreferences = null;
    private static HashMap<String, Object> cacheDataMap = new HashMap<>();

    /**
     * 获取sharedPreferences
     */
    private static SharedPreferences getSharedPreferences(Context context){
        // Created on the first call only; once set, the Context argument of later calls is
        // ignored.
        if(sharedPreferences == null) {
            sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context, SETTING_INFOS);
        }
        return sharedPreferences;
    }

    public static String getString(Context context, String key){

        Object cacheData =  cacheDataMap.get(key);
        if(cacheData != null && cacheData instanceof String){
            String cacheString = (String)cacheData;
            if(TextUtils.isEmpty(cacheString)){
                return cacheString;
            }
        }
        SharedPreferences info = getSharedPreferences(context);
        String data = null;
        try {
            // The null default makes a missing key return null and store a null map entry, which
            // the cache check treats as absent, so the next call reads the file again.
            data = info.getString(key, null);
            cacheDataMap.put(key, data);
        } catch (Exception e) {
        }
        return data;
    }

    public static boolean putString(Context context, String key, String value){
        try {
            SharedPreferences info = getSharedPreferences(context);
            // apply() persists in the background; returning true does not confirm the write, since
            // any exception is caught and dropped.
            info.edit().putString(key,value).apply();
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return true;
    }

    public static boolean putBoolean(Context context, String key, boolean value){
        try {
            SharedPreferences info = getSharedPreferences(context);
            info.edit().putBoolean(key, value).apply();
            // The value is boxed to Boolean here, which is what lets getBoolean's instanceof check
            // serve it later without a file read.
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return true;
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);

    }

    public static boolean getBoolean(Context context, String key, boolean defValue){
        Object cacheData =  cacheDataMap.get(key);
        // A key cached under another type, for example written by putInt, fails this check and
        // falls through to the file read; SharedPreferences then throws ClassCastException, which
        // is caught, so defValue is returned and nothing is cached.
        if(cacheData != null && cacheData instanceof Boolean){
            return (Boolean) cacheData;
        }
        SharedPreferences info = getSharedPreferences(context);
        boolean value = defValue;
        try {
            value = info.getBoolean(key, defValue);
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean putFloat(Context context, String key, float value){
        try {
            SharedPreferences info = getSharedPreferences(context);
            info.edit().putFloat(key,value).apply();
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return true;
    }

    public static float getFloat(Context context, String key){
        Object cacheData =  cacheDataMap.get(key);
        if(cacheData != null && cacheData instanceof Float){
            return (Float) cacheData;
        }
        SharedPreferences info = getSharedPreferences(context);
        // A missing key yields 0.0f, which callers cannot tell apart from a stored zero.
        float value = 0.0f;
        try {
            value = info.getFloat(key, 0.0f);
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean putLong(Context context, String key, long value) {
        try {
            SharedPreferences info = getSharedPreferences(context);
            info.edit().putLong(key, value).apply();
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return true;
    }
    public static long getLong(Context context, String key) {

        Object cacheData = cacheDataMap.get(key);
        if(cacheData != null && cacheData instanceof Long){
            return (Long)cacheData;
        }

        SharedPreferences info = getSharedPreferences(context);
        long value = 0;
        try {
            value = info.getLong(key, 0);
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return value;
    }

    public static boolean putInt(Context context, String key, int value) {
        try {
            SharedPreferences info = getSharedPreferences(context);
            info.edit().putInt(key, value).apply();
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return true;
    }

    public static int getInt(Context context, String key) {

        return getInt(context, key, 0);

    }

    public static int getInt(Context context, String key, int defValue) {

        Object cacheData = cacheDataMap.get(key);
        if(cacheData != null && cacheData instanceof Integer){
            return (Integer)cacheData;
        }

        SharedPreferences info = getSharedPreferences(context);
        int value = defValue;
        try {
            value = info.getInt(key, defValue);
            cacheDataMap.put(key, value);
        } catch (Exception e) {
        }

        return value;
    }

    public static void remove(Context context, String key) {

        // The cache entry is dropped first so no getter can keep serving the old value after the
        // file entry is gone.
        if (cacheDataMap != null && cacheDataMap.containsKey(key)) {
            cacheDataMap.remove(key);
        }
        SharedPreferences info = getSharedPreferences(context);

        try {
            info.edit().remove(key).apply();
        } catch (Exception e) {
        }

    }

    public static boolean contains(Context context, String key) {

        SharedPreferences info = getSharedPreferences(context);

        // Asks only the file, not the map; a key just written with a put is already visible here
        // because apply() updates the in-memory preferences at once.
        return info.contains(key);
    }

    public static void commmit(Context context) {
        SharedPreferences info = getSharedPreferences(context);
        info.edit().commit();
    }
}
