package com.milavan.sdk.humanactivities.utils;

import android.util.Log;

/** Log of the activity collection, under the tag "HumanActivities.<tag>". */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d("HumanActivities." + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e("HumanActivities." + tag, msg, tr);
    }
}
