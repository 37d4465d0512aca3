// Stand-in for the mini-app/H5 container framework's RVAMapOptions (com.alibaba.ariver.commonability.map.sdk.api): TODO
package com.alibaba.ariver.commonability.map.sdk.api;

public class RVAMapOptions {
    public static Object LOGO_POSITION_BOTTOM_RIGHT(com.alipay.mobile.apmap.util.DynamicSDKContext arg0) { return null; }
}
