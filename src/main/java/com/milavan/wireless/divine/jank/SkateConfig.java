/*
 * Holds two remote string settings, a kill switch and a sampling threshold, read through a source
 * the caller supplies. init stores the source and pulls both values. Until then, the defaults keep
 * Skate closed with a hit threshold of zero.
 */
package com.milavan.wireless.divine.jank;

import android.util.Log;

public class SkateConfig {
    private static final String FALSE = "0";
    private static final String TRUE = "1";


    /**
     * 命中阈值，0-1000范围。
     * <br/>
     * 值越大，命中的机器就越多
     */
    public static final String ORANGE_KEY_SKATE_HIT = "skateHit";
    private static String DEFAULT_HIT = FALSE;
    /**
     * "0" parses to 0, and SkateInitializer counts a hit only when a random value in 0..999 is
     * below the threshold, so the default samples no device.
     */
    private static String skateHit = FALSE;


    /**
     * 关闭Skate
     */
    public static final String ORANGE_KEY_CLOSE_SKATE = "closeSkate";
    private static String DEFAULT_CLOSE_SKATE = TRUE;
    private static String closeSkate = TRUE;


    private static DateSource dateSource;
    static boolean openLog;

    public static void init(DateSource dateSource, boolean openLog) {
        SkateConfig.openLog = openLog;
        // With no source the values keep their defaults, so closeSkate() stays true.
        if (dateSource == null) {
            return;
        } else {
            SkateConfig.dateSource = dateSource;
            updateConfigs();
        }
    }

    public static String[] keyArray() {
        return new String[]{
                ORANGE_KEY_CLOSE_SKATE,
                ORANGE_KEY_SKATE_HIT,
        };
    }

    /**
     * Reads dateSource directly, so it needs an earlier init with a non-null source.
     */
    public static void updateConfigs() {
        closeSkate = dateSource.get(ORANGE_KEY_CLOSE_SKATE, DEFAULT_CLOSE_SKATE);
        skateHit = dateSource.get(ORANGE_KEY_SKATE_HIT, DEFAULT_HIT);
        if (openLog) {
            Log.d(Skate.TAG, "********* 配置更新 *********");
            Log.d(Skate.TAG, ORANGE_KEY_CLOSE_SKATE + " = " + closeSkate);
            Log.d(Skate.TAG, ORANGE_KEY_SKATE_HIT + " = " + skateHit);
        }
    }

    static boolean closeSkate() {
        return TRUE.equals(closeSkate);
    }

    static int skateHit() {
        try {
            return Integer.parseInt(skateHit);
        } catch (NumberFormatException e) {
            // A value that is not an integer falls back to the default, 0.
            return Integer.parseInt(DEFAULT_HIT);
        }
    }

    static boolean isOpenLog() {
        return openLog;
    }

    public interface DateSource {
        String get(String key, String defaultValue);
    }
}
