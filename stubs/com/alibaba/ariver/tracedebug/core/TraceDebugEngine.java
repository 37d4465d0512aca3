// Stand-in for the mini-app container (Ariver)'s TraceDebugEngine (com.alibaba.ariver.tracedebug.core): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.tracedebug.core;

public class TraceDebugEngine {
    public void forceSetWebSocketAddr(String arg0) { }
    public boolean isConnected() { return false; }
}
