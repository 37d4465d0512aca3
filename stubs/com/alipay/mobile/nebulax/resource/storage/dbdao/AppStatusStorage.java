// Stand-in for the H5 container (Nebula)'s AppStatusStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class AppStatusStorage {
    public static com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage getInstance() { return null; }
    public long getUpdateTime(String arg0) { return 0L; }
}
