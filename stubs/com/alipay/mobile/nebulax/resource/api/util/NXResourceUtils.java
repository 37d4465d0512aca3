// Stand-in for the H5 container (Nebula)'s NXResourceUtils (com.alipay.mobile.nebulax.resource.api.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.api.util;

public class NXResourceUtils {
    public static String getConfig(String arg0, String arg1) { return null; }
    public static Object updateApp(String arg0, boolean arg1, boolean arg2, boolean arg3, com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback arg4) { return null; }
}
