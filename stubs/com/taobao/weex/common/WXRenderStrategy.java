// Stand-in for Weex's WXRenderStrategy (com.taobao.weex.common); a stand-in.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE, DATA_RENDER, DATA_RENDER_BINARY, JSON_RENDER
}
