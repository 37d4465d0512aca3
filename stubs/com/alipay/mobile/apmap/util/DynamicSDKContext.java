// Stand-in for the map adapter's DynamicSDKContext (com.alipay.mobile.apmap.util): an object that knows its map SDK.
package com.alipay.mobile.apmap.util;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public interface DynamicSDKContext {
    MapSDKContext.MapSDK getMapSDK();
}
