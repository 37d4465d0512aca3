// Stand-in for the mini-app/H5 container framework's NXResourceUtils (com.alipay.mobile.nebulax.resource.api.util): TODO
package com.alipay.mobile.nebulax.resource.api.util;

public class NXResourceUtils {
    public static String getConfig(String arg0, String arg1) { return null; }
    public static Object updateApp(String arg0, boolean arg1, boolean arg2, boolean arg3, com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback arg4) { return null; }
}
