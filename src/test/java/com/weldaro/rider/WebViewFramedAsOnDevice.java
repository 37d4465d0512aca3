package com.weldaro.rider;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shadow for every test (robolectric.properties): WebView hands its frame to the web engine, which on a
 * device takes the frame its parent lays out; Robolectric's engine is an empty proxy, so every page was
 * 0x0 px whatever room its layout gave it.
 */
@Implements(WebView.class)
public class WebViewFramedAsOnDevice extends ShadowWebView {
    @RealObject private WebView web;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return web.new PrivateAccess().super_setFrame(left, top, right, bottom);
    }
}
