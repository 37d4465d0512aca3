// Stand-in for the Beehive components's JSONUtils (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class JSONUtils {
    public static Object getBoolean(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static int getInt(com.alibaba.fastjson.JSONObject arg0, String arg1, int arg2) { return 0; }
    public static Object getMap(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
}
