// Stand-in for the mPaaS framework (Quinox)'s AsyncTaskExecutor (com.alipay.mobile.quinox.asynctask): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox.asynctask;

public class AsyncTaskExecutor {
    public static Object getInstance() { return null; }
}
