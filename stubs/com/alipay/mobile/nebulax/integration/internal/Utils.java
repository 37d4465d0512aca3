// Stand-in for the mini-app/H5 container framework's Utils (com.alipay.mobile.nebulax.integration.internal): TODO
package com.alipay.mobile.nebulax.integration.internal;

public class Utils {
    public static void getApplicationContext() { }
}
