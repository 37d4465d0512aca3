/** Stand-in for the Beehive Lottie player's LogUtils (com.alipay.mobile.beehive.lottie.util): writes to the platform log. */
package com.alipay.mobile.beehive.lottie.util;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
