// Stand-in for the H5 container (Nebula)'s ConfigStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class ConfigStorage {
    public String getConfigValue(String arg0, String arg1) { return null; }
    public void saveConfigValue(String arg0, String arg1) { }
    public void saveConfigValues(java.util.List arg0) { }
}
