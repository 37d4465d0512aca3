/*
 * Fetches two keys by name from the security SDK's static data store, using the Application held
 * by the config singleton. Each key is cached in its own static field after the first successful
 * lookup.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.sdk.base.config.MilavanConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * 获取加密Key
 */
public class EncrytionKey {
    private static String KEY;
    private static String KEY2;

    public static String getEncrytKey() {
        // The lookup repeats on each call while the cached value is empty. When no Application is
        // available yet, the current empty value is returned and the next call tries again.
        if (TextUtils.isEmpty(KEY)) {
            Application application = MilavanConfig.getInstance().getApplication();
            if (application != null) {
                KEY = SecurityGuardManager.getInstance(application).getStaticDataStoreComp()
                        .getExtraData("encrytion_key");
            }
        }
        return KEY;
    }

    public static String getEncrytKey2() {
        if (TextUtils.isEmpty(KEY2)) {
            Application application = MilavanConfig.getInstance().getApplication();
            if (application != null) {
                KEY2 = SecurityGuardManager.getInstance(application).getStaticDataStoreComp()
                        .getExtraData("encrytion_key2");
            }
        }
        return KEY2;
    }
}
