// Stand-in for the mini-app/H5 container framework's BundleHelper (com.alipay.mobile.quinox.bundle.tools): TODO
package com.alipay.mobile.quinox.bundle.tools;

public class BundleHelper {
    public static Object genBundleName(String arg0, String arg1) { return null; }
}
