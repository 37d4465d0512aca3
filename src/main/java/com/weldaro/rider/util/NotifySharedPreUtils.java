/*
 * Caches string values from a private SharedPreferences file in a static in-memory map: reads go
 * to the file on a cache miss, and writes go to both the file and the map. Each of getString,
 * putString and clear makes two attempts, printing and swallowing exceptions, before giving up
 * with null or false. clearLastDay treats every stored value as a millisecond timestamp and
 * removes entries older than a given number of days, running at most once per process behind a
 * static flag.
 */
package com.weldaro.rider.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotifySharedPreUtils {

    /**
     * Name of the preferences file that every method opens in private mode.
     */
    private static final String NOTIFY_RECORD = "notifyRecord";

    /**
     * Process-wide read cache; a cached null or empty string counts as a miss, so such keys are
     * read from the file again on each call.
     */
    private static HashMap<String, String> cacheDataMap = new HashMap<String, String>();
    /**
     * Set only when clearLastDay finishes without an exception and never reset, so any later call
     * in the same process returns at once.
     */
    private static boolean isClear = false;

    public static String getString(Context context, String key) {
        String tempData = cacheDataMap.get(key);
        if (tempData != null && !"".equals(tempData)) {
            return tempData;
        }
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            tempData = pre.getString(key, null);
            // Whatever was read is cached, including null for an absent key.
            cacheDataMap.put(key, tempData);
            return tempData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //失败后重试一次
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            tempData = pre.getString(key, null);
            cacheDataMap.put(key, tempData);
            return tempData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean putString(Context context, String key,String value) {
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            // commit() writes synchronously, but its boolean result is ignored, so true is
            // returned whenever no exception is thrown.
            pre.edit().putString(key, value).commit();
            // The cache is updated only after the write call returns, so a throwing write leaves
            // the old cached value in place.
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //失败后重试一次
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            pre.edit().putString(key, value).commit();
            cacheDataMap.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean clear(Context context) {
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            pre.edit().clear().commit();
            cacheDataMap.clear();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //失败后重试一次
        try {
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);
            pre.edit().clear().commit();
            cacheDataMap.clear();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 清理已保存超过指定天数的记录，每次进程只执行一次
     *
     * @param intervalDay 清理天数
     */
    public static void clearLastDay(Context context ,int intervalDay) {
        try {
            if (isClear) {
                return;
            }
            SharedPreferences pre = context.getSharedPreferences(NOTIFY_RECORD, Context.MODE_PRIVATE);

            Map<String,String> all = (Map<String, String>) pre.getAll();
            if (all != null && all.size() > 0) {
                SharedPreferences.Editor edit = pre.edit();
                //获取当前的键
                Set<String> keys = all.keySet();
                long  currentTimeMillis = System.currentTimeMillis();
                for (String tempKey : keys) {
                    String tempData = all.get(tempKey);
                    // Long.valueOf throws on a non-numeric or null value, which ends the loop
                    // before commit and leaves isClear false, so the next call tries again.
                    long tempTime  = Long.valueOf(tempData);
                    // Whole days elapsed, using integer division by 86,400,000 ms; with
                    // intervalDay 3, an entry 3.5 days old gives 3 and is removed, while one 2.9
                    // days old gives 2 and stays.
                    if ((currentTimeMillis-tempTime)/(24 * 60 * 60 * 1000) >= intervalDay) {
                        edit.remove(tempKey);
                    }
                }
                // All removals are written in one commit after the loop.
                edit.commit();
            }
            isClear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
