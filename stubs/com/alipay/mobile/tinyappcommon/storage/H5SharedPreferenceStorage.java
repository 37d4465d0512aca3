// Stand-in for the mini-app/H5 container framework's H5SharedPreferenceStorage (com.alipay.mobile.tinyappcommon.storage): TODO
package com.alipay.mobile.tinyappcommon.storage;

public class H5SharedPreferenceStorage {
    public static void getInstance() { }
}
