package com.milavan.wireless.divine.sdk.tool;

import android.util.Log;

import java.util.Map;

/** Writes page statistics (page, event, success, code, message, extras) to the log channel. */
public class SlsStatTool {
    private static final String TAG = "SlsStatTool";

    public static void report(String page, String event, boolean success, String code, String msg, Map<String, String> extra) {
        Log.i(TAG, page + "|" + event + "|" + success + "|" + code + "|" + msg + "|" + extra);
    }

    /** Same record as report, for callers that name the log-service channel. */
    public static void reportSls(String page, String event, boolean success, String code, String msg, Map<String, String> extra) {
        report(page, event, success, code, msg, extra);
    }
}
