// Stand-in for the mPaaS framework (Quinox)'s AsyncTaskExecutor (com.alipay.mobile.quinox.asynctask): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.quinox.asynctask;

public class AsyncTaskExecutor {
    public static com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor getInstance() { return null; }
    public Object schedule(Runnable arg0, String arg1, int arg2, java.util.concurrent.TimeUnit arg3) { return null; }
}
