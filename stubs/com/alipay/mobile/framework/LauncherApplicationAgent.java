// Stand-in for the mini-app/H5 container framework's LauncherApplicationAgent (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class LauncherApplicationAgent {
    public static Object getInstance() { return null; }
    public com.alipay.mobile.framework.MicroApplicationContext getMicroApplicationContext() { return null; }
}
