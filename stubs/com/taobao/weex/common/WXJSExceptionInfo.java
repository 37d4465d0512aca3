// Stand-in for Weex v1's WXJSExceptionInfo (com.taobao.weex.common); a stand-in.
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    /**
     * Nothing in this stub sets these fields, so every getter returns null; Weex fills them
     * through its constructor.
     */
    private String mInstanceId;
    private String mBundleUrl;
    private String mException;

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getException() {
        return mException;
    }
}
