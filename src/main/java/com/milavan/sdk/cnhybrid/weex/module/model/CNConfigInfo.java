package com.milavan.sdk.cnhybrid.weex.module.model;

/** The app settings a page asks for: the customer-service line (title, phone), the version text, env and app key. */
public class CNConfigInfo {
    public String kfTitle;
    public String kfTel;
    public String version;
    public String env;
    public String appKey;

    public CNConfigInfo(String kfTitle, String kfTel, String version, String env, String appKey) {
        this.kfTitle = kfTitle;
        this.kfTel = kfTel;
        this.version = version;
        this.env = env;
        this.appKey = appKey;
    }
}
