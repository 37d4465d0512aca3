// Stand-in for the mini-app/H5 container framework's AppStatusStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): TODO
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class AppStatusStorage {
    public static long getInstance() { return 0L; }
}
