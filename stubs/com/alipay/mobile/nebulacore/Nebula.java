// Stand-in for the H5 container (Nebula)'s Nebula (com.alipay.mobile.nebulacore): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulacore;

public class Nebula {
    public static java.util.Stack getSessionPagesWithOutPrerender(java.util.Stack arg0) { return null; }
}
