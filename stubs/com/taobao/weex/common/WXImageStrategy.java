// Stand-in for Weex v1's WXImageStrategy (com.taobao.weex.common); a stand-in.
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
}
