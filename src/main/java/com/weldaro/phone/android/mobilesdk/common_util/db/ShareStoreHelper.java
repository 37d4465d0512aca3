/*
 * Reads and writes typed values in two SharedPreferences files through one static in-memory map
 * that sits in front of both, keyed by key alone. Each put writes through with apply() and then
 * records the boxed value in the map. Typed getters use a cached value only when its runtime type
 * matches; otherwise they read the file. Each get and put tries its file access twice: the first
 * exception is printed and the same steps run once more, and a second failure yields false, null
 * or the default. Removals clear the map entry as well as the file.
 */
package com.weldaro.phone.android.mobilesdk.common_util.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class ShareStoreHelper {

    //存储盗我当前app中的基本信息
    private final static String SETTING_INFOS = "DwdSharedDataStore";

    //多进程多写
    private final static String MULTI_PROCESS_SETTING_INFOS = "DwdMultiProSharedDataStore";

    /**
     * Holds the last value written for each key and, for strings, the last value read, where a
     * null value means the key was read as absent. Getters check the entry with instanceof, so a
     * value cached under one type is ignored by getters of another type.
     */
    private static HashMap<String, Object> cacheDataMap = new HashMap<String, Object>();


    /**
     * Reads the key from the settings file with null as the default and caches the result, null
     * included. If both attempts throw, it returns null and caches nothing.
     */
    public static String getString(Context context, String key) {
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof String) {
            String value = (String) object;
            if (TextUtils.isEmpty(value)) {
                return value;
            }
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            String value = preferences.getString(key, null);
            cacheDataMap.put(key, value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Second and last attempt: the same read runs once more, and the method gives up only
            // if this one throws too.
            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
                String value = preferences.getString(key, null);
                cacheDataMap.put(key, value);
                return value;
            } catch (Exception e1) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Because this goes through apply(), true means the change reached the in-memory preferences
     * and was queued for disk, not that the disk write finished. A null value removes the key from
     * the file under the Editor contract, and null is cached.
     */
    public static boolean putString(Context context, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putString(key, value).apply();
            // The cache is updated only after apply() returns, so an attempt that throws leaves
            // the cache as it was.
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putString(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        // Reached only when both attempts threw.
        return false;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putBoolean(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike getString, a value read from the file is not put into the cache, so only putBoolean
     * fills the cache for this key. A missing key and two failed reads both give false, and
     * callers cannot tell them apart.
     */
    public static boolean getBoolean(Context context, String key) {
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof Boolean) {
            return (boolean) object;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            return preferences.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                return preferences.getBoolean(key, false);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Example: if the key was written with putInt(ctx, key, 1), the cached Integer fails the
     * Boolean check. The file read then throws ClassCastException on the type mismatch, the retry
     * throws too, and defValue is returned.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof Boolean) {
            return (boolean) object;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                return preferences.getBoolean(key, defValue);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    /**
     * The value is autoboxed to Float for the cache, and Float is the type getFloat checks for.
     */
    public static boolean putFloat(Context context, String key, float value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putFloat(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putFloat(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * A missing key and two failed reads both give 0. As with getBoolean, what this reads is not
     * cached.
     */
    public static float getFloat(Context context, String key) {
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof Float) {
            return (float) object;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            return preferences.getFloat(key, 0);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                return preferences.getFloat(key, 0);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The boxed Long satisfies getLong's instanceof check. A key written with putInt is cached as
     * Integer, so getLong skips the cache for it and reads the file.
     */
    public static boolean putLong(Context context, String key, long value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putLong(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putLong(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns 0 for a missing key and after two failures, and leaves the cache untouched.
     */
    public static long getLong(Context context, String key) {
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof Long) {
            return (long) object;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            return preferences.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                return preferences.getLong(key, 0);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Cached as Integer, the type getInt checks for.
     */
    public static boolean putInt(Context context, String key, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putInt(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putInt(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs the same steps as putInt, apply() included, so the two give the same result.
     */
    public static boolean applyInt(Context context, String key, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().putInt(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                preferences.edit().putInt(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Delegates with 0 as the default, so a missing key returns 0.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }


    public static int getInt(Context context, String key, int defValue) {
        Object object = cacheDataMap.get(key);
        // Only an Integer entry short-circuits the read. Values read from the file are not cached,
        // so repeated reads of a key never written in this process keep going to the file.
        if (object != null && object instanceof Integer) {
            return (int) object;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            return preferences.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                        Context.MODE_PRIVATE);
                return preferences.getInt(key, defValue);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return defValue;
    }


    /**
     * The cache entry is dropped before the file is touched, so it is gone even if the file edit
     * throws. That exception is swallowed with no retry and no return value to report it.
     */
    public static void remove(Context context, String key) {
        if (cacheDataMap != null) {
            if (cacheDataMap.containsKey(key)) {
                cacheDataMap.remove(key);
            }
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);
            preferences.edit().remove(key).apply();
        } catch (Exception e) {
        }
    }

    /**
     * A cached non-null entry counts as present without reading the file. A cached null (an absent
     * key that was read) does not, so the file decides.
     */
    public static boolean contains(Context context, String key) {
        if (cacheDataMap != null) {
            if (cacheDataMap.get(key) != null) {
                return true;
            }
        }
        // Nothing here catches exceptions, so a failure while opening the file reaches the caller.
        SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * A null array returns at once, and an empty one still applies an empty edit.
     */
    public static void removeMore(Context context, String... keys) {
        if (keys == null) {
            return;
        }

        int length = keys.length;
        // The cache removals run inside this try, so if opening the file throws, no cache entry is
        // removed either, and the exception is swallowed.
        try {
            SharedPreferences preferences = context.getSharedPreferences(SETTING_INFOS,
                    Context.MODE_PRIVATE);

            // One editor collects every removal, so the file changes in a single apply() at the
            // end rather than once per key.
            SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0; i < length; i++) {
                if (cacheDataMap != null) {
                    if (cacheDataMap.containsKey(keys[i])) {
                        cacheDataMap.remove(keys[i]);
                    }
                }

                editor.remove(keys[i]);
            }

            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * 获取
     */
    public static String getStringMultiProcess(Context context, String key) {
        // The cache is shared with getString and the typed getters, so an entry placed there by a
        // call on the main settings file can answer here, because entries are not tagged by file.
        Object object = cacheDataMap.get(key);
        if (object != null && object instanceof String) {
            String value = (String) object;
            if (TextUtils.isEmpty(value)) {
                return value;
            }
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(MULTI_PROCESS_SETTING_INFOS, Context.MODE_MULTI_PROCESS);
            // Like getString, this caches what it reads, null for a missing key included.
            String value = preferences.getString(key, null);
            cacheDataMap.put(key, value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();


            try {
                SharedPreferences preferences = context.getSharedPreferences(MULTI_PROCESS_SETTING_INFOS, Context.MODE_MULTI_PROCESS);
                String value = preferences.getString(key, null);
                cacheDataMap.put(key, value);
                return value;
            } catch (Exception e1) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Writes to the multi-process file but caches under the bare key, replacing any entry put
     * there by putString or another put with the same key.
     */
    public static boolean putStringMultiProcess(Context context, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(MULTI_PROCESS_SETTING_INFOS, Context.MODE_MULTI_PROCESS);
            preferences.edit().putString(key, value).apply();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();


            try {
                SharedPreferences preferences = context.getSharedPreferences(MULTI_PROCESS_SETTING_INFOS, Context.MODE_MULTI_PROCESS);
                preferences.edit().putString(key, value).apply();
                cacheDataMap.put(key, value);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
