// Stand-in for the mPaaS framework (Quinox)'s BundleManager (com.alipay.mobile.quinox.bundle): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox.bundle;

public class BundleManager {
    public Object getBundleByName(Object arg0) { return null; }
}
