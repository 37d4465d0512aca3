// Stand-in for the mini-app container (Ariver)'s RVBridgeInterceptProxy (com.alibaba.ariver.engine.api.proxy): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api.proxy;

public class RVBridgeInterceptProxy {
}
