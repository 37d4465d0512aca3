// Stand-in for the mini-app container (Ariver)'s BaseEngineImpl (com.alibaba.ariver.engine): base of the render engines (app id and node); no rendering is done in this build.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;

public class BaseEngineImpl implements RVEngine {
    protected final String appId;
    protected final Node node;

    public BaseEngineImpl(String appId, Node node) {
        this.appId = appId;
        this.node = node;
    }
}
