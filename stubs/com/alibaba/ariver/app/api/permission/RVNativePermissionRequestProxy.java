// Stand-in for the mini-app/H5 container framework's RVNativePermissionRequestProxy (com.alibaba.ariver.app.api.permission): TODO
package com.alibaba.ariver.app.api.permission;

public class RVNativePermissionRequestProxy {
}
