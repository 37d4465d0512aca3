// Stand-in for the mini-app common library's H5SharedPreferenceStorage (com.alipay.mobile.tinyappcommon.storage): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.tinyappcommon.storage;

public class H5SharedPreferenceStorage {
    public static com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage getInstance() { return null; }
    public void putString(String arg0, String arg1, String arg2) { }
}
