// Stand-in for the mini-app/H5 container framework's TraceDebugEngine (com.alibaba.ariver.tracedebug.core): TODO
package com.alibaba.ariver.tracedebug.core;

public class TraceDebugEngine {
    public void forceSetWebSocketAddr(String arg0) { }
    public boolean isConnected() { return false; }
}
