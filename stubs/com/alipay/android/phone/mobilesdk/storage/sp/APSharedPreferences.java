// Stand-in for the mPaaS storage library's APSharedPreferences (com/alipay/android/phone/mobilesdk/storage): a named preference store, kept in Android SharedPreferences; puts take effect on apply.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

import java.util.Map;

public class APSharedPreferences {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public APSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public APSharedPreferences putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
