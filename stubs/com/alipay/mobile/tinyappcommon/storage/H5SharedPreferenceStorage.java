// Stand-in for the mini-app common library's H5SharedPreferenceStorage (com.alipay.mobile.tinyappcommon.storage): a mini app's
// key-value storage, kept in the app's SharedPreferences (one file per mini app, named by its app id).
package com.alipay.mobile.tinyappcommon.storage;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Utils;

public class H5SharedPreferenceStorage {
    private static final H5SharedPreferenceStorage INSTANCE = new H5SharedPreferenceStorage();

    public static com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage getInstance() { return INSTANCE; }

    public void putString(String appId, String key, String value) {
        H5Utils.getContext().getSharedPreferences("h5_storage_" + appId, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
