// Stand-in for the mPaaS framework's AlipayApplication (com.alipay.mobile.framework): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework;

public class AlipayApplication {
    public Object getBundleContext() { return null; }
    public static com.alipay.mobile.framework.AlipayApplication getInstance() { return null; }
}
