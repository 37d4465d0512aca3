// Stand-in for the mPaaS common libraries's AndroidHttpClient (com.alipay.mobile.common.transport.http): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.http;

public class AndroidHttpClient {
    public static Object newInstance(String arg0, String arg1) { return null; }
}
