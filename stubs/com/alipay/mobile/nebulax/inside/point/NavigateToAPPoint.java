// Stand-in for the mini-app/H5 container framework's NavigateToAPPoint (com.alipay.mobile.nebulax.inside.point): TODO
package com.alipay.mobile.nebulax.inside.point;

public class NavigateToAPPoint {
    public com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint create() { return null; }
    public com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint node(com.alibaba.ariver.app.api.Page arg0) { return null; }
    public void onNavigateToAP(String arg0, String arg1, com.alibaba.ariver.app.api.Page arg2) { }
}
