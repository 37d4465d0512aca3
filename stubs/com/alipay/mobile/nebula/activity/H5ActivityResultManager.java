// Stand-in for the mini-app/H5 container framework's H5ActivityResultManager (com.alipay.mobile.nebula.activity): TODO
package com.alipay.mobile.nebula.activity;

public class H5ActivityResultManager {
    public static void getInstance() { }
}
