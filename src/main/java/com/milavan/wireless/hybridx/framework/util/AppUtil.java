/*
 * Gives app facts (package name, whether the build is debuggable) from the context ContextUtil
 * holds, and starts activities from any context. Before that context is set, the name is empty and
 * debug is false.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * App-level helpers of the hybrid framework.
 */
public class AppUtil {

    public static String getPackageName() {
        Context context = ContextUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isDebug() {
        Context context = ContextUtil.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Falls back to the held context and does nothing when there is still none. A non-Activity
     * context gets FLAG_ACTIVITY_NEW_TASK added to the caller's own intent, as Android requires
     * when starting an activity from outside an activity.
     */
    public static void startActivity(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (context == null) {
            context = ContextUtil.getContext();
        }
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
