/*
 * Holds the three string values that name a cache mode: all, memory or disk.
 */
package com.milavan.wireless.hybridx.ecology.api.cache.bean;

public class Constant {

    public @interface Mode {
        String ALL = "all";
        String MEMORY = "memory";
        String DISK = "disk";
    }

}
