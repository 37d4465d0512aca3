// Stand-in for the mPaaS framework (Quinox)'s LifecycleCallbackManager (com.alipay.mobile.quinox.api.activity): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox.api.activity;

public class LifecycleCallbackManager {
    public static Object isFrameworkFinished;
}
