/** Stand-in for the mini-app SDK's TinyAppInnerProxyImpl (com.milavan.minisdk.proxy): the container's inner mini-app proxy that MiniAppManifest supplies; the mini-app container that would use it is not rebuilt. */
package com.milavan.minisdk.proxy;

import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;

public class TinyAppInnerProxyImpl implements TinyAppInnerProxy {
}
