// Stand-in for the remote log library (com.taobao.tao.log.TLog): written to android.util.Log as "module.tag".
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
    private static String tag(String module, String tag) {
        return tag == null || tag.length() == 0 ? String.valueOf(module) : module + "." + tag;
    }

    public static void logv(String module, String tag, String msg) { Log.v(tag(module, tag), String.valueOf(msg)); }

    public static void logd(String module, String tag, String msg) { Log.d(tag(module, tag), String.valueOf(msg)); }

    public static void logi(String module, String tag, String msg) { Log.i(tag(module, tag), String.valueOf(msg)); }

    public static void logw(String module, String tag, String msg) { Log.w(tag(module, tag), String.valueOf(msg)); }

    public static void loge(String module, String tag, String msg) { Log.e(tag(module, tag), String.valueOf(msg)); }

    public static void logw(String tag, String msg, Throwable e) { Log.w(String.valueOf(tag), String.valueOf(msg), e); }

    public static void loge(String tag, String msg, Throwable e) { Log.e(String.valueOf(tag), String.valueOf(msg), e); }
}
