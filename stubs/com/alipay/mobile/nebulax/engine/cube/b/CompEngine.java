// Stand-in for the H5 container (NebulaX)'s CompEngine (com.alipay.mobile.nebulax.engine.cube.b): a composite engine around an inner engine of a named type.
package com.alipay.mobile.nebulax.engine.cube.b;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.api.node.Node;

public class CompEngine extends BaseEngineImpl {
    private final String engineType;
    private final BaseEngineImpl inner;

    public CompEngine(String appId, Node node, String engineType, BaseEngineImpl inner) {
        super(appId, node);
        this.engineType = engineType;
        this.inner = inner;
    }
}
