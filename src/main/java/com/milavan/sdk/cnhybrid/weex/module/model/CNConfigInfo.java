package com.milavan.sdk.cnhybrid.weex.module.model;

/** The app settings a page asks for. */
public class CNConfigInfo {
    public String appName;
    public String appVersion;
    public String ttid;
    public String env;
    public String appKey;

    public CNConfigInfo(String appName, String appVersion, String ttid, String env, String appKey) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.ttid = ttid;
        this.env = env;
        this.appKey = appKey;
    }
}
