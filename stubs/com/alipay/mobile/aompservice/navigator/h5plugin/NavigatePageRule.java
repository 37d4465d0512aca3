// Stand-in for the mini-app/H5 container framework's NavigatePageRule (com.alipay.mobile.aompservice.navigator.h5plugin): TODO
package com.alipay.mobile.aompservice.navigator.h5plugin;

public class NavigatePageRule {
    public Object blacklist;
    public Object schema;
    public Object url;
}
