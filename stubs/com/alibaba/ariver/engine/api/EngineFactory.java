// Stand-in for the mini-app container (Ariver)'s EngineFactory (com.alibaba.ariver.engine.api): picks and makes the render engine of an app type.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.kernel.api.node.Node;

public interface EngineFactory {
    String getEngineType(String appType);

    RVEngine createEngine(String engineType, Node node, String appId);
}
