// Stand-in for the dynamic-release service's DynamicReleaseCallback (com.alipay.android.phone.mobilecommon.dynamicrelease.callback):
// progress of a bundle download (start with the bundles and sizes, finish, failure, cancel); a caller follows the ones it needs.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import java.util.List;

public class DynamicReleaseCallback {
    public void onStart(List<String> bundles, List<Long> sizes, long totalSize) {
    }

    public void onFinish() {
    }

    public void onFailed(int code, String message) {
    }

    public void onCancelled() {
    }
}
