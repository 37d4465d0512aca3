// Stand-in for the mPaaS storage library's UniformSharedPreferences (com/alipay/android/phone/mobilesdk/storage): a named preference store, kept in Android SharedPreferences; puts take effect on commit/apply.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class UniformSharedPreferences {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public UniformSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public UniformSharedPreferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public UniformSharedPreferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public UniformSharedPreferences putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
