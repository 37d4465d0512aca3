/*
 * Stores strings in one private SharedPreferences file named "CNSharedPreferences". The static
 * methods open that file on each call.
 */
package com.milavan.bluetoothsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CNSharedPreferences {

    public static CNSharedPreferences instance;
    private static final String NAME = "CNSharedPreferences";

    public static void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public static String get(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key yields an empty string, never null.
        return sp.getString(key, "");
    }
}
