// Stand-in for the mini-app/H5 container framework's ConfigStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): TODO
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class ConfigStorage {
    public String getConfigValue(String arg0, String arg1) { return null; }
    public void saveConfigValue(String arg0, String arg1) { }
    public void saveConfigValues(java.util.List arg0) { }
}
