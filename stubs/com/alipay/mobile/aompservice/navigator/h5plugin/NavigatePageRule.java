// Stand-in for the mPaaS mini-app stack's NavigatePageRule (com.alipay.mobile.aompservice.navigator.h5plugin): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.aompservice.navigator.h5plugin;

public class NavigatePageRule {
    public Object blacklist;
    public Object schema;
    public Object url;
}
