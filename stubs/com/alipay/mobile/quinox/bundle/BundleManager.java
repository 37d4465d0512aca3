// Stand-in for the mini-app/H5 container framework's BundleManager (com.alipay.mobile.quinox.bundle): TODO
package com.alipay.mobile.quinox.bundle;

public class BundleManager {
    public Object getBundleByName(Object arg0) { return null; }
}
