// Stand-in for the mini-app/H5 container framework's H5AppCenterLog (com.alipay.mobile.nebulaappcenter.api.util): TODO
package com.alipay.mobile.nebulaappcenter.api.util;

public class H5AppCenterLog {
    public static void appCenterLog(String arg0, com.alipay.mobile.nebula.appcenter.model.AppInfo arg1, String arg2) { }
}
