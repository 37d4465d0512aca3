/** Stand-in for the mini-app SDK's CustomResourceNetworkProxyImpl (com.milavan.minisdk.proxy): the mini-app package download proxy that MiniAppManifest supplies; the mini-app container that would use it is not rebuilt. */
package com.milavan.minisdk.proxy;

import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;

public class CustomResourceNetworkProxyImpl implements NXResourceNetworkProxy {
}
