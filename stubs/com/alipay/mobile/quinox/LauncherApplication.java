// Stand-in for the mPaaS framework (Quinox)'s LauncherApplication (com.alipay.mobile.quinox): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox;

public class LauncherApplication {
    public void getBundleManager() { }
}
