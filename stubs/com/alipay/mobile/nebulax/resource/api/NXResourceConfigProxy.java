// Stand-in for the H5 container (Nebula)'s NXResourceConfigProxy (com.alipay.mobile.nebulax.resource.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.api;

public interface NXResourceConfigProxy {
    default String getConfig(String arg0, String arg1) { return null; }
    default void init() { }
    default void putConfig(String arg0, String arg1) { }
}
