package com.milavan.wireless.locus.config;

import android.content.Context;

/** Settings of the location track; the user id is kept in the track's own preferences. */
public class LocusConfig {
    private static final String PREFS = "locus_config";

    public static void setUserId(Context context, String userId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userId", null);
    }
}
