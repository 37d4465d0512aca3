// Stand-in for the map adapter's SimpleSDKContext (com.alipay.mobile.apmap.util): an adapter object holding the SDK-side node it wraps and its map SDK.
package com.alipay.mobile.apmap.util;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class SimpleSDKContext<T> implements DynamicSDKContext {
    protected T mSDKNode;
    protected MapSDKContext.MapSDK mMapSDK;

    public SimpleSDKContext(MapSDKContext.MapSDK sdk) {
        this.mMapSDK = sdk;
    }

    public SimpleSDKContext(T node) {
        this.mSDKNode = node;
        this.mMapSDK = node instanceof DynamicSDKContext ? ((DynamicSDKContext) node).getMapSDK() : null;
    }

    @Override
    public MapSDKContext.MapSDK getMapSDK() {
        return mMapSDK;
    }

    public T getSDKNode() {
        return mSDKNode;
    }
}
