// Stand-in for the H5 container (NebulaX)'s ClientProxy (com.alipay.mobile.nebulax.integration.api): the client-process side of the container (process id, recent debug apps).
package com.alipay.mobile.nebulax.integration.api;

public interface ClientProxy {
    int getLpid();

    void addRecentAppForDebugMode(String envTag, String subScene, String packageId, String appId, String debugServer,
                                  String launchParams, String extraInfo);
}
