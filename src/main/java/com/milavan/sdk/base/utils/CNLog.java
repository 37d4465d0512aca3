/*
 * Wraps TLog so that every level method logs under one shared, process-wide tag held in LOG_TAG.
 * Calls that take only a message, or a sub-tag and a message, pass the tag and sub-tag to TLog as
 * separate arguments, with an empty sub-tag when none is given. Calls that carry an exception
 * instead fold both tags into one through getLogTag and pass the message and exception alongside.
 */
package com.milavan.sdk.base.utils;

import com.taobao.tao.log.TLog;

/**
 * 对统一日志模块TLog的封装
 *
 */
public class CNLog {

    // 日志输出时的TAG
    private static String LOG_TAG = "CNLog";

    /**
     * 立即更新LOG_TAG sdk相关日志的统一TAG
     *
     * @param tag
     */
    public static void setLogTag(String tag) {
        // Takes effect for every later call from any thread, because each method reads LOG_TAG at
        // call time.
        LOG_TAG = tag;
    }

    public static void v(String msg) {

        TLog.logv(LOG_TAG, "", msg);
    }

    public static void v(String subTag, String msg) {
        TLog.logv(LOG_TAG, subTag, msg);
    }

    public static void d(String msg) {

        TLog.logd(LOG_TAG, "", msg);

    }

    public static void d(String subTag, String msg) {

        TLog.logd(LOG_TAG, subTag, msg);

    }

    public static void i(String msg) {

        TLog.logi(LOG_TAG, "", msg);

    }

    public static void i(String subTag, String msg) {

        TLog.logi(LOG_TAG, subTag, msg);

    }

    public static void w(String msg) {

        TLog.logw(LOG_TAG, "", msg);

    }

    public static void w(String subTag, String msg) {

        TLog.logw(LOG_TAG, subTag, msg);

    }

    /**
     * 输出带异常的警告日志
     *
     * @param subTag
     * @param msg
     * @param e
     */
    public static void w(String subTag, String msg, Exception e) {

        TLog.logw(getLogTag(LOG_TAG, subTag), msg, e);

    }

    public static void e(String msg) {

        TLog.loge(LOG_TAG, "", msg);

    }

    public static void e(String subTag, String msg) {

        TLog.loge(LOG_TAG, subTag, msg);

    }

    /**
     * 输出带异常的错误日志
     *
     * @param subTag
     * @param msg
     * @param e
     */
    public static void e(String subTag, String msg, Exception e) {

        TLog.loge(getLogTag(LOG_TAG, subTag), msg, e);

    }

    public static void e(String subTag, String msg, Throwable tx) {

        TLog.loge(getLogTag(LOG_TAG, subTag), msg, tx);

    }

    /**
     * Joins the two tags with a dot and drops whichever is null: ("CNLog", "scan") gives
     * "CNLog.scan", ("CNLog", null) gives "CNLog", and two nulls give an empty string.
     */
    private static String getLogTag(String tag1, String tag2) {
        String logTag = null;
        if (tag1 != null && tag2 != null) {
            logTag = tag1 + "." + tag2;
        } else if (tag1 != null) {
            logTag = tag1;
        } else if (tag2 != null) {
            logTag = tag2;
        } else {
            logTag = "";
        }
        return logTag;
    }

}
