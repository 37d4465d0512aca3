// Stand-in for the mini-app/H5 container framework's ActivityLifecycleCallback (com.alipay.mobile.quinox): TODO
package com.alipay.mobile.quinox;

public class ActivityLifecycleCallback {
    public static boolean isApplicationInForeground() { return false; }
}
