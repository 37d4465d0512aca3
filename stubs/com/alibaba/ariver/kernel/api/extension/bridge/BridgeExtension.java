// Stand-in for the mini-app/H5 container framework's BridgeExtension (com.alibaba.ariver.kernel.api.extension.bridge): TODO
package com.alibaba.ariver.kernel.api.extension.bridge;

public interface BridgeExtension {
    default void onFinalized() { }
    default void onInitialized() { }
    default com.alibaba.ariver.kernel.api.security.Permission permit() { return null; }
}
