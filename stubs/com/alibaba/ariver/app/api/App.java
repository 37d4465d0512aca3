// Stand-in for the mini-app container (Ariver)'s App (com.alibaba.ariver.app.api): a running mini app (id, type, start parameters, app data).
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    String getAppType();

    boolean isTinyApp();

    String getStartToken();

    Bundle getStartParams();

    AppContext getAppContext();

    <T> T getData(Class<T> type);
}
