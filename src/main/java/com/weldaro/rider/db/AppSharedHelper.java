/*
 * Gives static access to the app's private SharedPreferences file, opened under one fixed name. It
 * also returns an editor for that file, and the public constants serve as keys.
 */
package com.weldaro.rider.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe:存储APP使用到的本地数据
 */

public class AppSharedHelper {
    public static final String DADA_INSTALLED_TIME = "dada_installed_time";
    public static final String IS_DADA_INSTALLED = "is_dada_installed";
    public static final String COMPETITOR_DETECT_SUBMIT_DATE = "competitor_detect_submit_date";

    private final static String sharedName = "DwdSharedDataStore";
    /**
     * MODE_PRIVATE restricts the file to this app.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }
    /**
     * Each call returns a fresh editor, and its changes are saved only when commit or apply is
     * called on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return preferences.edit();
    }
}
