// Stand-in for the mini-app/H5 container framework's H5Environment (com.alipay.mobile.nebulacore.env): TODO
package com.alipay.mobile.nebulacore.env;

public class H5Environment {
    public static boolean getContext() { return false; }
    public static android.content.res.Resources getResources() { return null; }
    public static void startActivity(Object arg0, android.content.Intent arg1) { }
}
