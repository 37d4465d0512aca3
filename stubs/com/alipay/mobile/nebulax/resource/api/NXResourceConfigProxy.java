// Stand-in for the mini-app/H5 container framework's NXResourceConfigProxy (com.alipay.mobile.nebulax.resource.api): TODO
package com.alipay.mobile.nebulax.resource.api;

public interface NXResourceConfigProxy {
    default String getConfig(String arg0, String arg1) { return null; }
    default void init() { }
    default void putConfig(String arg0, String arg1) { }
}
