// Stand-in for the mini-app container (Ariver)'s EngineFactory (com.alibaba.ariver.engine.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api;

public interface EngineFactory {
    default com.alibaba.ariver.engine.api.RVEngine createEngine(String arg0, com.alibaba.ariver.kernel.api.node.Node arg1, String arg2) { return null; }
    default String getEngineType(String arg0) { return null; }
}
