// Stand-in for Weex's Destroyable (com.taobao.weex.common); a stand-in.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
