// Stand-in for the mini-app/H5 container framework's TinyappUtils (com.alipay.mobile.nebulaappproxy.utils): TODO
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyappUtils {
    public static Object getAppIcon(String arg0, Object arg1) { return null; }
    public static Object getAppName(String arg0, Object arg1) { return null; }
}
