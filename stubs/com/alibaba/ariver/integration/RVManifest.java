// Stand-in for the mini-app/H5 container framework's RVManifest (com.alibaba.ariver.integration): TODO
package com.alibaba.ariver.integration;

public class RVManifest {

    public static class BridgeExtensionManifest {
    }

    public static class IProxyManifest {
    }

    public static class LazyProxyManifest {
        public com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy get() { return null; }
    }
}
