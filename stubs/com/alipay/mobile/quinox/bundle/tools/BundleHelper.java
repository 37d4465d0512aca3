// Stand-in for the mPaaS framework (Quinox)'s BundleHelper (com.alipay.mobile.quinox.bundle.tools): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox.bundle.tools;

public class BundleHelper {
    public static Object genBundleName(String arg0, String arg1) { return null; }
}
