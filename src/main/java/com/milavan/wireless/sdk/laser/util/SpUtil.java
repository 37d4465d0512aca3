/*
 * Keeps one private SharedPreferences file behind a process-wide singleton. A single Editor, made
 * once in the constructor, is reused for every write, and each change is committed synchronously
 * at once. Reads go straight to the preferences and use defaults supplied by the caller. String
 * arrays are stored as JSON array text under one key and parsed back on read. Keys can be removed
 * one at a time or all together by a shared prefix.
 */
package com.milavan.wireless.sdk.laser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SpUtil {

    private static SpUtil mInstance;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String FILE_NAME = "laser_scan_sdk";

    /**
     * The first call builds the instance from the context it is given; every later call returns
     * that same instance and ignores its context argument.
     */
    public static SpUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpUtil(context);
        }
        return mInstance;
    }

    private SpUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // This one editor is shared by all put and remove methods, so any change staged on it goes
        // out with the next commit.
        mEditor = mSharedPreferences.edit();
    }

    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Each element is appended in order to a JSONArray, and its text form is stored as a plain
     * string; for example {"a","b"} is stored as ["a","b"].
     */
    public void putStringArray(String key, String[] value) {
        JSONArray jsonArray = new JSONArray();
        for (String v : value) {
            jsonArray.put(v);
        }

        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }

    public String[] getStringArray(String key) {
        String[] array = new String[0];
        Arrays.fill(array, "");

        try {
            // A missing key falls back to "[]" and yields an empty array. If the stored text does
            // not parse, the exception is printed and the empty array set up above is returned.
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                array[i] = jsonArray.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    public void clearKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An absent key skips the commit entirely, and a null or empty key is ignored before that
        // check.
        if (containsKey(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    public void clearKeyBatch(String prefix) {

        if (TextUtils.isEmpty(prefix)) {
            return;
        }

        // getAll gives a snapshot of the stored entries, so the removals staged below don't change
        // the set being iterated.
        Map<String, ?> map = mSharedPreferences.getAll();
        if (map == null || map.size() == 0) {
            return;
        }

        // Matching keys are staged on the shared editor and committed once at the end. For
        // example, prefix "scan_" removes "scan_a" and "scan_b" but keeps "x_scan".
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                mEditor.remove(key);
            }
        }
        mEditor.commit();

    }

}
