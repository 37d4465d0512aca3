// Stand-in for the dynamic-release (bundle download) service's DynamicReleaseApi (com.alipay.android.phone.mobilecommon.dynamicrelease):
// this build downloads no bundles, so a bundle that is required but not installed fails at once.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

public class DynamicReleaseApi {
    private static final DynamicReleaseApi INSTANCE = new DynamicReleaseApi();

    public static DynamicReleaseApi getInstance(Context context) {
        return INSTANCE;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        callback.onFailed(-1, "bundle " + bundleName + " cannot be downloaded in this build");
    }
}
