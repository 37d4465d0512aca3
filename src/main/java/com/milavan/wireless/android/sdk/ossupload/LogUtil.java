/*
 * Log helpers under one tag: debug lines only when enableLog is set, errors always.
 */
package com.milavan.wireless.android.sdk.ossupload;

import android.util.Log;

class LogUtil {
    private static final String TAG = "OssUploadService";
    static boolean enableLog = false;

    static void d(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
