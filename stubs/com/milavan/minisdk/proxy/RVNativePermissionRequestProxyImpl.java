/** Stand-in for the mini-app SDK's RVNativePermissionRequestProxyImpl (com.milavan.minisdk.proxy): the native permission-request proxy that MiniAppManifest supplies; the mini-app container that would use it is not rebuilt. */
package com.milavan.minisdk.proxy;

import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;

public class RVNativePermissionRequestProxyImpl implements RVNativePermissionRequestProxy {
}
