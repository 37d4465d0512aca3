// Stand-in for the mPaaS framework (Quinox)'s ActivityLifecycleCallback (com.alipay.mobile.quinox): whether the app is in the
// foreground, as the system ranks this process.
package com.alipay.mobile.quinox;

import android.app.ActivityManager;

public class ActivityLifecycleCallback {
    public static boolean isApplicationInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
