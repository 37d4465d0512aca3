package com.milavan.login.support;

import android.content.Context;

/**
 * Where the login SDK keeps its session strings.
 */
public interface ISecurityStorage {
    boolean persistString(Context context, String key, String value);

    String getString(Context context, String key);
}
