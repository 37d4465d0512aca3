// Stand-in for the mini-app container (Ariver)'s RVNativePermissionRequestProxy (com.alibaba.ariver.app.api.permission): a container proxy that the host app supplies through its manifest.
package com.alibaba.ariver.app.api.permission;

public interface RVNativePermissionRequestProxy {
}
