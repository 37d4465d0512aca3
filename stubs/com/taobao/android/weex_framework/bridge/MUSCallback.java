// Stand-in for Weex 2's MUSCallback (com.taobao.android.weex_framework.bridge): answers a module call; a stand-in.
package com.taobao.android.weex_framework.bridge;

public interface MUSCallback {
    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);
}
