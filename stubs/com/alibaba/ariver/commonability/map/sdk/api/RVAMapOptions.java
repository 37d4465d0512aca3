// Stand-in for the mini-app container (Ariver)'s RVAMapOptions (com.alibaba.ariver.commonability.map.sdk.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.commonability.map.sdk.api;

public class RVAMapOptions {
    public static Object LOGO_POSITION_BOTTOM_RIGHT(com.alipay.mobile.apmap.util.DynamicSDKContext arg0) { return null; }
}
