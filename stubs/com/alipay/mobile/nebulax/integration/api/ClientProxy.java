// Stand-in for the mini-app/H5 container framework's ClientProxy (com.alipay.mobile.nebulax.integration.api): TODO
package com.alipay.mobile.nebulax.integration.api;

public interface ClientProxy {
    default void addRecentAppForDebugMode(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) { }
    default Object getLpid() { return null; }
}
