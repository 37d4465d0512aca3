/*
 * Wraps a single app key string as a one-field object.
 */
package com.milavan.sdk.cnhybrid.weex.module.model;

public class CNAppKey {
    public String appKey;

    public CNAppKey(String appKey) {
        this.appKey = appKey;
    }
}
