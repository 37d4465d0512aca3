/*
 * Shared strings: the SharedPreferences file name that PrefUtils opens, and two keys named for a
 * locally stored device level and score.
 */
package com.milavan.wireless.divine.device.bean;

public class DeviceConstant {

    public static final String KEY_LOCAL_DEVICE_LEVEL = "local_device_level";
    public static final String KEY_LOCAL_DEVICE_SCORE = "local_device_score";
    public static final String PREF_KEY_PLAYER = "apm_evaluator";

}
