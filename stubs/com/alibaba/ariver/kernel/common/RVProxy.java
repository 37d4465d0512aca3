// Stand-in for the mini-app/H5 container framework's RVProxy (com.alibaba.ariver.kernel.common): TODO
package com.alibaba.ariver.kernel.common;

public class RVProxy {
    public static Object get(Class arg0) { return null; }
    public static void set(Class arg0, String arg1) { }

    public static class LazyGetter {
        public com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy get() { return null; }
    }
}
