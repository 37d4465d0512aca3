// Stand-in for the Tianyan logging SDK's TianyanLoggingDelegator (com.alipay.tianyan.mobilesdk): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.tianyan.mobilesdk;

public class TianyanLoggingDelegator {
    public static Object putConfigServiceDelegate(String arg0) { return null; }

    public static class ConfigServiceDelegate {
        public java.util.Map getAbTestIdsByKeySimply(java.util.List arg0) { return null; }
        public String getConfigValueByKey(String arg0, String arg1) { return null; }
        public String getConfigValueByKeySimply(String arg0, String arg1) { return null; }
    }

    public static class LoggingHttpClientGetter {
        public com.alipay.mobile.common.logging.api.http.BaseHttpClient getHttpClient() { return null; }
    }
}
