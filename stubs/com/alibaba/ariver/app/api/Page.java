// Stand-in for the mini-app container (Ariver)'s Page (com.alibaba.ariver.app.api): a page of a mini app (its app, start parameters, page context).
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
    App getApp();

    Bundle getStartParams();

    PageContext getPageContext();
}
