// Stand-in for the H5 container (Nebula)'s H5AppCenterLog (com.alipay.mobile.nebulaappcenter.api.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.api.util;

public class H5AppCenterLog {
    public static void appCenterLog(String arg0, com.alipay.mobile.nebula.appcenter.model.AppInfo arg1, String arg2) { }
}
