// Stand-in for the H5 container (Nebula)'s ClientProxy (com.alipay.mobile.nebulax.integration.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.integration.api;

public interface ClientProxy {
    default void addRecentAppForDebugMode(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) { }
    default Object getLpid() { return null; }
}
