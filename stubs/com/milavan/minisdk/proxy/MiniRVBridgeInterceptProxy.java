/** Stand-in for the mini-app SDK's MiniRVBridgeInterceptProxy (com.milavan.minisdk.proxy): the bridge-call interceptor that MiniAppManifest supplies; the mini-app container that would use it is not rebuilt. */
package com.milavan.minisdk.proxy;

import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;

public class MiniRVBridgeInterceptProxy implements RVBridgeInterceptProxy {
}
