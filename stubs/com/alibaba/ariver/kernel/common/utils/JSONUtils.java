// Stand-in for the mini-app/H5 container framework's JSONUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class JSONUtils {
    public static com.alibaba.fastjson.JSONObject getJSONObject(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
    public static Object getString(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static com.alibaba.fastjson.JSONObject parseObject(String arg0) { return null; }
}
