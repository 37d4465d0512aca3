// Stand-in for the mini-app/H5 container framework's AppInfo (com.alipay.mobile.common.info): TODO
package com.alipay.mobile.common.info;

public class AppInfo {
    public static Object getInstance() { return null; }
}
