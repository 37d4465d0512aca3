// Stand-in for the mini-app/H5 container framework's PluginStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): TODO
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class PluginStorage {
    public static com.alibaba.ariver.resource.api.models.PluginModel getInstance() { return null; }
}
