/*
 * Marks the app launch as successful in CrashModel: stop does so only after init has stored a
 * context and while the flag that isSuccess returns is still false, then sets it.
 */
package com.taobao.tao.watchdog;

import android.content.Context;
import android.taobao.safemode.CrashModel;

public class LaunchdogAlarm {
    private static Context sContext;
    private static volatile boolean sIsSuccess;

    public static boolean isSuccess() {
        return sIsSuccess;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void stop() {
        // Before init runs, stop does nothing.
        if (sContext == null) return;

        if (!sIsSuccess) {
            CrashModel.getInstance(sContext).markLaunchSuccess();
            sIsSuccess = true;
        }
    }

}
