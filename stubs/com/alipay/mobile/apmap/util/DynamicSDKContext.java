// Stand-in for the map adapter's DynamicSDKContext (com.alipay.mobile.apmap.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.apmap.util;

public class DynamicSDKContext {
}
