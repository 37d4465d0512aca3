// Stand-in for the mini-app/H5 container framework's NXSwitchStrategy (com.alipay.mobile.nebulax): TODO
package com.alipay.mobile.nebulax;

public class NXSwitchStrategy {
    public static Object Type;
    public static Object g(float arg0) { return null; }
}
