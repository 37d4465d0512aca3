// Stand-in for the mini-app/H5 container framework's H5EnvProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5EnvProvider {
    public Object getProductVersion() { return null; }
    public boolean updateStagesForTool() { return false; }
}
