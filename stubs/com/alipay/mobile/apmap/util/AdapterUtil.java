// Stand-in for the map adapter's AdapterUtil (com.alipay.mobile.apmap.util): the map SDK in use (the 3D AMap SDK).
package com.alipay.mobile.apmap.util;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class AdapterUtil {
    public static MapSDKContext.MapSDK getCurrentSDK() {
        return MapSDKContext.MapSDK.AMap3D;
    }
}
