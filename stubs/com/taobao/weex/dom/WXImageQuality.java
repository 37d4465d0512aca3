// Stand-in for Weex v1's WXImageQuality (com.taobao.weex.dom); a stand-in.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
