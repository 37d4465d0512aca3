// Stand-in for the mini-app/H5 container framework's IEmbedViewManager (com.alibaba.ariver.engine.api.embedview): TODO
package com.alibaba.ariver.engine.api.embedview;

public class IEmbedViewManager {
}
