// Stand-in for the mPaaS framework (Quinox)'s ActivityLifecycleCallback (com.alipay.mobile.quinox): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox;

public class ActivityLifecycleCallback {
    public static boolean isApplicationInForeground() { return false; }
}
