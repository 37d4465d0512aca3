package com.milavan.sdk.user.messagebox;

import android.content.Context;

import com.milavan.sdk.base.config.MilavanConfig;

/** The courier's message center; mContext is the app the SDK was set up with (null before). */
public class MessageCenterManager {

    public static final Context mContext = appContext();

    private static Context appContext() {
        MilavanConfig config = MilavanConfig.getInstance();
        return config == null ? null : config.getApplication();
    }
}
