package com.milavan.sdk.cnhybrid.weex.module.model;

/** The environment a page runs against: "daily", "pre" or "online". */
public class CNEnv {
    public String env;

    public CNEnv(String env) {
        this.env = env;
    }
}
