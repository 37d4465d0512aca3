/*
 * Wraps android.util.Log for the data sync so that debug, i and w share one formatting path while
 * e and error pass the message and Throwable straight through without formatting. Debug output
 * checks the shared LOG.debugMode flag on every call.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Log lines of the data sync under the "CDSS-" prefix. Messages may hold "{}" placeholders,
 * filled in order by the arguments; debug lines are written only in debug mode.
 */
public class CDSSLogger {

    private static final String PREFIX = "CDSS-";

    public static void debug(String tag, String msg, Object... args) {
        // LOG.debugMode is volatile and read on each call, so switching it takes effect on the
        // next line logged.
        if (LOG.debugMode) {
            Log.d(PREFIX + tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, String.valueOf(msg), e);
    }

    public static List<String> asList(String... items) {
        return items == null ? null : Arrays.asList(items);
    }

    public static String format(String msg, Object... args) {
        // A null message logs as "null"; with no arguments the message is returned as is, so any
        // literal {} stays.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // Stops when either the arguments or the placeholders run out: extra arguments are dropped
        // and extra {} stay literal. Example: format("a{}b{}", 1) appends "a1", sets from to 3,
        // ends the loop and appends "b{}", giving "a1b{}".
        while (argIndex < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
