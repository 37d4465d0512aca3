/*
 * Key-value cache store backed by one SharedPreferences file, obtained through
 * SharedPreferencesUtils and reached through a lazily created singleton. Primitive values go
 * straight into the preferences. String arrays and string matrices are serialised to JSON array
 * text under a single key and parsed back on read. Every write goes through one shared Editor and
 * is applied asynchronously, while reads come directly from the preferences object.
 */
package com.milavan.wireless.cacheservice;

import android.content.SharedPreferences;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Arrays;

import org.json.JSONArray;

public class SpUtil {

    private SharedPreferences mSharedPreferences;
    /**
     * Reused by every put and remove. Each call applies at once, so no change waits for a later
     * method call.
     */
    private SharedPreferences.Editor mEditor;
    private static SpUtil mInstance;
    // share 内部默认文件名
    private static final String FILE_NAME = "dp_cache_file";

    private SpUtil() {
        // Relies on ContextUtil already holding a context when getInstance is first called, since
        // the file is opened here once and then kept.
        mSharedPreferences = SharedPreferencesUtils.getSharedPreferences(ContextUtil.getContext(), FILE_NAME);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SpUtil();
        }
        return mInstance;
    }


    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Stores the array as JSON text, so {"a","b"} becomes ["a","b"]. A null array throws
     * NullPointerException from the loop before anything is written.
     */
    public void putStringArray(String key, String[] array) {
        JSONArray jsonArray = new JSONArray();
        for (String string : array) {
            jsonArray.put(string);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.apply();
    }

    /**
     * A missing key reads as "[]" and yields an empty array. If parsing fails, the error is only
     * logged and the method returns the empty array, or a partly filled one if the failure came
     * partway through the loop.
     */
    public String[] getStringArray(String key) {
        String[] jsonArray = new String[0];
        Arrays.fill(jsonArray, "");
        try {
            String json = mSharedPreferences.getString(key, "[]");
            JSONArray array = new JSONArray(json);
            jsonArray = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                jsonArray[i] = array.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public void putStringMatrix(String key, String[][] matrix) {
        JSONArray jsonArray = new JSONArray();
        for (String[] array : matrix) {
            JSONArray jsonArray1 = new JSONArray();
            for (String s : array) {
                jsonArray1.put(s);
            }
            jsonArray.put(jsonArray1);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.apply();
    }

    /**
     * Each element is read back as text and parsed again as its own JSON array, so
     * [["a","b"],["c"]] gives rows of lengths 2 and 1. On failure it logs and returns what was
     * built so far: rows not yet reached are null, and the result is empty if the outer parse
     * failed.
     */
    public String[][] getStringMatrix(String key) {
        String[][] jsonArray = new String[0][];
        try {
            String json = mSharedPreferences.getString(key, "[]");
            JSONArray array = new JSONArray(json);
            jsonArray = new String[array.length()][];

            for (int i = 0; i < array.length(); i++) {
                JSONArray joArray = new JSONArray(array.getString(i));
                String[] olArray = new String[joArray.length()];
                for (int j = 0; j < joArray.length(); j++) {
                    olArray[j] = joArray.getString(j);
                }
                jsonArray[i] = olArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Keys that StringUtil.isTrimEmptyOrNull rejects are skipped, and the file is left untouched.
     */
    public void clearKey(String key) {
        if (StringUtil.isTrimEmptyOrNull(key)) {
            return;
        }
        mEditor.remove(key);
        mEditor.apply();
    }

}
