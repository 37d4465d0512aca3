/*
 * Lazily created singleton over a private SharedPreferences file for schema configs. It takes the
 * file from CDSSContext.appContext at construction. If the context was not set yet,
 * getAllSharedPre retries later, while save, clear and remove only log a warning and do nothing.
 */
package com.milavan.wireless.cdss.db.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.Map;

public class SchemaSharedPreferences {

    private static final String SHARED_PRE_NAME = "dorado.schema";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SchemaSharedPreferences instance = null;
    private SharedPreferences mSharedPre = null;

    private SchemaSharedPreferences() {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SchemaSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (SchemaSharedPreferences.class) {
                if (instance == null) {
                    instance = new SchemaSharedPreferences();
                }
            }
        }
        return instance;
    }

    public Map<String, ?> getAllSharedPre() {
        if (mSharedPre == null) {
            CDSSLogger.w("DB_CONFIG","SchemaSharedPreferences.getAllSharedPre is null");
            if (CDSSContext.appContext == null) {
                // With no context there is nothing to read, so an immutable empty map is returned.
                return Collections.emptyMap();
            }
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPre.getAll();
    }

    public void saveSharedPre(String key, String value) {
        if (mSharedPre == null) {
            CDSSLogger.w("DB_CONFIG","SchemaSharedPreferences.getAllSharedPre is null");
        } else {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.putString(key, value);
            // commit writes synchronously and returns false on failure, which is only logged.
            if (!editor.commit()) {
                CDSSLogger.w("DB_CONFIG","SchemaSharedPreferences.saveSharedPre commit e!!!!");
            }
        }
    }

    public void clear(){
        if (mSharedPre == null) {
            CDSSLogger.w("SHARED","SchemaSharedPreferences.clear fail, mSharedPre is null");
        }else {
            SharedPreferences.Editor edit = mSharedPre.edit();
            edit.clear();
            // Also a synchronous commit, but its result is ignored.
            edit.commit();
        }

    }

    public void remove(String key) {
        if (mSharedPre == null) {
            CDSSLogger.w("SHARED","SchemaSharedPreferences.remove fail, mSharedPre is null");
        }else {
            SharedPreferences.Editor edit = mSharedPre.edit();
            edit.remove(key);
            // apply updates memory at once and writes to disk asynchronously, unlike save and
            // clear, so later reads see the removal before the file does.
            edit.apply();
        }

    }
}
