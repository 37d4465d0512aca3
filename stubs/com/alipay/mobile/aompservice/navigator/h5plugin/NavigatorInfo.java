// Stand-in for the mini-app/H5 container framework's NavigatorInfo (com.alipay.mobile.aompservice.navigator.h5plugin): TODO
package com.alipay.mobile.aompservice.navigator.h5plugin;

public class NavigatorInfo {
    public Object appId;
    public Object dynamicParamKeys;
    public Object dynamicParams;
    public Object staticParams;
}
