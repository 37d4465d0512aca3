/*
 * Wraps TLog at verbose, warning and error levels, with every call filed under the module
 * "Offline-Task". The one-argument forms pass a null tag.
 */
package com.milavan.wireless.offline.task;

import com.taobao.tao.log.TLog;

public class OfflineLog {
    private static String LOG_MODULE = "Offline-Task";

    public static void v(String msg){
        TLog.logv(LOG_MODULE, null, msg);
    }

    public static void w(String msg){
        TLog.logw(LOG_MODULE, null, msg);
    }

    public static void e(String msg){
        TLog.loge(LOG_MODULE, null, msg);
    }

    public static void v(String tag, String msg){
        TLog.logv(LOG_MODULE, tag, msg);
    }

    public static void w(String tag, String msg){
        TLog.logw(LOG_MODULE, tag, msg);
    }

    public static void e(String tag, String msg){
        TLog.loge(LOG_MODULE, tag, msg);
    }

}
