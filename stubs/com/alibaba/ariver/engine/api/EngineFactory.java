// Stand-in for the mini-app/H5 container framework's EngineFactory (com.alibaba.ariver.engine.api): TODO
package com.alibaba.ariver.engine.api;

public interface EngineFactory {
    default com.alibaba.ariver.engine.api.RVEngine createEngine(String arg0, com.alibaba.ariver.kernel.api.node.Node arg1, String arg2) { return null; }
    default String getEngineType(String arg0) { return null; }
}
