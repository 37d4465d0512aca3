// Stand-in for the H5 container (Nebula)'s PluginStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class PluginStorage {
    public com.alibaba.ariver.resource.api.models.PluginModel getHighestPlugins(String arg0) { return null; }
    public static com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage getInstance() { return null; }
    public java.util.List getSortedPlugins(String arg0) { return null; }
}
