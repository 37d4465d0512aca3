// Stand-in for the biometrics SDK's LogUtil (com.alibaba.security.biometrics.util): logging to android.util.Log.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FaceLiveness";

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void i(String msg) { Log.i(TAG, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(Exception e) { Log.e(TAG, String.valueOf(e), e); }
}
