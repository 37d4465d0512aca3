// Stand-in for the mini-app/H5 container framework's TinyAppStorage (com.alipay.mobile.tinyappcommon.storage): TODO
package com.alipay.mobile.tinyappcommon.storage;

public class TinyAppStorage {
    public static String getInstance() { return null; }
}
