package com.alipay.mobile.beehive.rtcroom.utils;

import android.content.Context;

/**
 * Whether the RTC engine's bundle is installed: this build links the engine into the app, so the bundle is there when
 * the engine's classes load.
 */
public class BundleUtils {
    private static final String TAG = "BundleUtils";

    public static boolean isRTCBundleExist(Context context, String bundleName) {
        try {
            Class.forName("com.alipay.mobile.artvc.engine.AlipayRtcEngine", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.w(TAG, "bundle " + bundleName + " not installed");
            return false;
        }
    }
}
