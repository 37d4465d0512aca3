// Stand-in for the mini-app/H5 container framework's LifecycleCallbackManager (com.alipay.mobile.quinox.api.activity): TODO
package com.alipay.mobile.quinox.api.activity;

public class LifecycleCallbackManager {
    public static Object isFrameworkFinished;
}
