// Stand-in for the mPaaS framework (Quinox)'s LifecycleCallbackManager (com.alipay.mobile.quinox.api.activity): whether the framework
// finished starting; the stand-in framework is ready as soon as its agent exists.
package com.alipay.mobile.quinox.api.activity;

public class LifecycleCallbackManager {
    public static boolean isFrameworkFinished = true;
}
