/*
 * Implements ISecurityStorage on the SecurityGuard dynamic data store, fetching the manager for
 * the given context on each call.
 */
package com.milavan.login.support;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class DefaultSecurityStorageImpl implements ISecurityStorage {

    public DefaultSecurityStorageImpl() {

    }

    @Override
    public boolean persistString(Context context, String key, String value) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        // A null manager turns a save into false, and getString turns it into null rather than
        // throwing.
        if (securityGuardManager != null) {
            securityGuardManager.getDynamicDataStoreComp().putString(key, value);
            // true means only that putString was called; its own outcome is not checked.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getString(Context context, String key) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        return securityGuardManager != null ? securityGuardManager.getDynamicDataStoreComp().getString(key) : null;
    }
}
