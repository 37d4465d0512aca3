// Stand-in for the mini-app/H5 container framework's RVBridgeInterceptProxy (com.alibaba.ariver.engine.api.proxy): TODO
package com.alibaba.ariver.engine.api.proxy;

public class RVBridgeInterceptProxy {
}
