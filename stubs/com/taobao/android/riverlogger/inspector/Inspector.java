// Stand-in for the remote debugging inspector (com.taobao.android.riverlogger.inspector.Inspector): never connected here.
package com.taobao.android.riverlogger.inspector;

public class Inspector {
    public static boolean connected() {
        return false;
    }
}
