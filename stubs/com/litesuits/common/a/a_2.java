// Stand-in for litesuits-common's DataKeeper (com.litesuits.common.data), under the scrambled name the code calls:
// string values kept in SharedPreferences.
package com.litesuits.common.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences sp;

    public a_2(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
