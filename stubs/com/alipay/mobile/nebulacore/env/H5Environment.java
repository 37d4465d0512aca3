// Stand-in for the H5 container (Nebula)'s H5Environment (com.alipay.mobile.nebulacore.env): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulacore.env;

public class H5Environment {
    public static boolean getContext() { return false; }
    public static android.content.res.Resources getResources() { return null; }
    public static void startActivity(Object arg0, android.content.Intent arg1) { }
}
