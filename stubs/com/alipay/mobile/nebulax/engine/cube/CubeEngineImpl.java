// Stand-in for the H5 container (NebulaX)'s CubeEngineImpl (com.alipay.mobile.nebulax.engine.cube): the cube render engine; no rendering is done in this build.
package com.alipay.mobile.nebulax.engine.cube;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.api.node.Node;

public class CubeEngineImpl extends BaseEngineImpl {
    private final boolean jsiProxy;

    public CubeEngineImpl(String appId, Node node) {
        this(appId, node, false);
    }

    public CubeEngineImpl(String appId, Node node, boolean jsiProxy) {
        super(appId, node);
        this.jsiProxy = jsiProxy;
    }
}
