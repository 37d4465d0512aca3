// Stand-in for the H5 container (NebulaX)'s WebEngineImpl (com.alipay.mobile.nebulax.engine.webview): the web render engine; no rendering is done in this build.
package com.alipay.mobile.nebulax.engine.webview;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.api.node.Node;

public class WebEngineImpl extends BaseEngineImpl {
    public WebEngineImpl(String appId, Node node) {
        super(appId, node);
    }
}
