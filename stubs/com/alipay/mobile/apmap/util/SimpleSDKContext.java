// Stand-in for the map adapter's SimpleSDKContext (com.alipay.mobile.apmap.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.apmap.util;

public class SimpleSDKContext {
}
