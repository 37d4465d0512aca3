// Stand-in for the H5 container (Nebula)'s H5EnvProvider (com.alipay.mobile.nebula.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.provider;

public class H5EnvProvider {
    public String getProductVersion() { return null; }
    public boolean updateStagesForTool() { return false; }
}
