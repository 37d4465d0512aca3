// Stand-in for the H5 container (Nebula)'s NavigateToAPPoint (com.alipay.mobile.nebulax.inside.point): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.inside.point;

public class NavigateToAPPoint {
    public com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint create() { return null; }
    public com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint node(com.alibaba.ariver.app.api.Page arg0) { return null; }
    public void onNavigateToAP(String arg0, String arg1, com.alibaba.ariver.app.api.Page arg2) { }
}
