// Stand-in for the mini-app container (Ariver)'s RVNativePermissionRequestProxy (com.alibaba.ariver.app.api.permission): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.permission;

public class RVNativePermissionRequestProxy {
}
