/** Stand-in for the mini-app SDK's TempBridgeExtension (com.milavan.minisdk.extension): the bridge extension that MiniAppManifest registers for the "dp" action; the mini-app container that would call it is not rebuilt. */
package com.milavan.minisdk.extension;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

public class TempBridgeExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
