// Stand-in for the shared-preferences wrapper (com.alibaba.android.newsharedpreferences.SharedPreferencesUtils): the platform's private preferences.
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
