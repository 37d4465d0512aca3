// Stand-in for the CCDN package service's TinyAppInfo (com.alipay.mobile.network.ccdn.api): the app id and version a package request is about.
package com.alipay.mobile.network.ccdn.api;

public class TinyAppInfo {
    public final String appId;
    public final String version;

    public TinyAppInfo(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }
}
