// Stand-in for the Tianyan logging SDK's TianyanLoggingHolder (com.alipay.tianyan.mobilesdk): holds what the host hands the logging
// SDK (the getter of its log-upload HTTP client).
package com.alipay.tianyan.mobilesdk;

public class TianyanLoggingHolder {
    private static final TianyanLoggingHolder INSTANCE = new TianyanLoggingHolder();
    private TianyanLoggingDelegator.LoggingHttpClientGetter loggingHttpClientGetter;

    public static TianyanLoggingHolder getInstance() {
        return INSTANCE;
    }

    public void setLoggingHttpClientGetter(TianyanLoggingDelegator.LoggingHttpClientGetter getter) {
        loggingHttpClientGetter = getter;
    }
}
