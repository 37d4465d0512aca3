/*
 * Static front for a single ISecurityStorage set through setSecurityStorage and shared by all
 * callers; every call goes to that implementation.
 */
package com.milavan.login.support;

import android.content.Context;

/**
 * 数据的安全存储，委托给设置的ISecurityStorage实现
 */
public class SecurityStorage {

    private static ISecurityStorage mSecurityStorage;

    public static ISecurityStorage getSecurityStorage() {
        return mSecurityStorage;
    }

    public static void setSecurityStorage(ISecurityStorage securityStorage) {
        SecurityStorage.mSecurityStorage = securityStorage;
    }

    public static boolean persistString(Context context, String key, String value) {
        // Before an implementation is set, saves return false and reads return null.
        return mSecurityStorage != null && mSecurityStorage.persistString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return mSecurityStorage != null ? mSecurityStorage.getString(context, key) : null;
    }
}
