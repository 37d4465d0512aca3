// Stand-in for the mini-app/H5 container framework's AlipayApplication (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class AlipayApplication {
    public static Object getInstance() { return null; }
}
