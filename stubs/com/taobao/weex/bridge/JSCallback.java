// Stand-in for Weex's JSCallback (com.taobao.weex.bridge): the callback a module method answers through; a stand-in.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
