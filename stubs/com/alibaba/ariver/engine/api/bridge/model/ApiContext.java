// Stand-in for the mini-app/H5 container framework's ApiContext (com.alibaba.ariver.engine.api.bridge.model): TODO
package com.alibaba.ariver.engine.api.bridge.model;

public class ApiContext {
    public void sendEvent(String arg0, String arg1, Object arg2) { }
}
