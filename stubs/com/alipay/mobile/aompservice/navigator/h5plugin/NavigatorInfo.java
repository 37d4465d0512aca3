// Stand-in for the mPaaS mini-app stack's NavigatorInfo (com.alipay.mobile.aompservice.navigator.h5plugin): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.aompservice.navigator.h5plugin;

public class NavigatorInfo {
    public Object appId;
    public Object dynamicParamKeys;
    public Object dynamicParams;
    public Object staticParams;
}
