// Stand-in for the H5 container (Nebula)'s H5Plugin (com/alipay/mobile/h5container/api): a JS-bridge plugin: it names its actions, may intercept an event and handles it, answering through the bridge context.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode node);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
