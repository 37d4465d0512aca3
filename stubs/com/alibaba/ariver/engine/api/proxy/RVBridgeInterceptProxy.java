// Stand-in for the mini-app container (Ariver)'s RVBridgeInterceptProxy (com.alibaba.ariver.engine.api.proxy): a container proxy that the host app supplies through its manifest.
package com.alibaba.ariver.engine.api.proxy;

public interface RVBridgeInterceptProxy {
}
