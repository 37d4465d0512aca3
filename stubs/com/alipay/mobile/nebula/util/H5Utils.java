// Stand-in for the mini-app/H5 container framework's H5Utils (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5Utils {
    public static Object executeOrdered(String arg0, Runnable arg1) { return null; }
    public static com.alipay.mobile.h5container.service.H5Service findServiceByInterface(String arg0) { return null; }
    public static Object getBoolean(com.alibaba.fastjson.JSONObject arg0, String arg1, boolean arg2) { return null; }
    public static String getCleanUrl(String arg0) { return null; }
    public static boolean getConfigBoolean(String arg0, String arg1) { return false; }
    public static float getContext() { return 0f; }
    public static Object getExecutor(String arg0) { return null; }
    public static Object getExtServiceByInterface(String arg0) { return null; }
    public static int getFloat(com.alibaba.fastjson.JSONObject arg0, String arg1, float arg2) { return 0; }
    public static Object getJSONArray(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static com.alibaba.fastjson.JSONObject getJSONObject(com.alibaba.fastjson.JSONObject arg0, String arg1, Object arg2) { return null; }
    public static com.alipay.mobile.nebula.provider.H5LoginProvider getProvider(String arg0) { return null; }
    public static Object getString(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject arg0, String arg1, String arg2) { return null; }
    public static String getStripLandingURL(String arg0) { return null; }
    public static String getUserId() { return null; }
    public static void getVersion() { }
    public static boolean isDebug() { return false; }
    public static Object isDebuggable(float arg0) { return null; }
    public static boolean isMainProcess() { return false; }
    public static java.util.Date parseLong(String arg0) { return null; }
    public static com.alibaba.fastjson.JSONObject parseObject(String arg0) { return null; }
    public static Object runOnMain(Runnable arg0) { return null; }
    public static void toJSONString(com.alibaba.fastjson.JSONObject arg0) { }
}
