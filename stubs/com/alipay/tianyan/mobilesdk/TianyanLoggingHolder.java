// Stand-in for the Tianyan logging SDK's TianyanLoggingHolder (com.alipay.tianyan.mobilesdk): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.tianyan.mobilesdk;

public class TianyanLoggingHolder {
    public static com.alipay.tianyan.mobilesdk.TianyanLoggingHolder getInstance() { return null; }
    public Object setLoggingHttpClientGetter(String arg0) { return null; }
}
