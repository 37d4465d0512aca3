// Stand-in for the hybrid container's IContainer (com.android.hxcontainer): one page container (Weex 2 or WindVane); a stand-in.
package com.android.hxcontainer.container;

import android.app.Activity;

import java.util.Map;

public interface IContainer {
    String getContainerName();

    String getPageName();

    String getPageUrl();

    Activity getHostActivity();

    void sendEvent(String eventName, Map<String, Object> params);
}
