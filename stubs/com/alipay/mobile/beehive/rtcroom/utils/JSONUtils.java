// Stand-in for the mini-app/H5 container framework's JSONUtils (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class JSONUtils {
    public static Object getBoolean(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static int getInt(com.alibaba.fastjson.JSONObject arg0, String arg1, int arg2) { return 0; }
    public static Object getMap(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
}
