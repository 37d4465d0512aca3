// Stand-in for the mini-app common library's TinyAppStorage (com.alipay.mobile.tinyappcommon.storage): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.tinyappcommon.storage;

public class TinyAppStorage {
    public String getAppxVersion(String arg0) { return null; }
    public static com.alipay.mobile.tinyappcommon.storage.TinyAppStorage getInstance() { return null; }
}
