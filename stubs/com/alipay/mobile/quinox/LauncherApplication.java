// Stand-in for the mini-app/H5 container framework's LauncherApplication (com.alipay.mobile.quinox): TODO
package com.alipay.mobile.quinox;

public class LauncherApplication {
    public void getBundleManager() { }
}
