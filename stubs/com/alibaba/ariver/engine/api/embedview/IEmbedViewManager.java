// Stand-in for the mini-app container (Ariver)'s IEmbedViewManager (com.alibaba.ariver.engine.api.embedview): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api.embedview;

public class IEmbedViewManager {
    public com.alibaba.ariver.engine.api.embedview.IEmbedView createView(String arg0, String arg1) { return null; }
}
