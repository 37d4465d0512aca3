// Stand-in for the mini-app/H5 container framework's ExtensionPoint (com.alibaba.ariver.kernel.api.extension): TODO
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionPoint {
    public static com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint as(Class arg0) { return null; }
}
