// Stand-in for Weex v1's WXViewUtils (com.taobao.weex.utils): Weex units (750 to the screen width) to pixels; a stand-in.
package com.taobao.weex.utils;

import com.taobao.weex.WXEnvironment;

public class WXViewUtils {
    public static final int DEFAULT_WIDTH = 750;

    public static float getRealPxByWidth(float pxValue) {
        return getRealPxByWidth(pxValue, DEFAULT_WIDTH);
    }

    public static float getRealPxByWidth(float pxValue, int customViewport) {
        int screenWidth = WXEnvironment.getApplication() == null ? DEFAULT_WIDTH
                : WXEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        return pxValue * screenWidth / customViewport;
    }
}
