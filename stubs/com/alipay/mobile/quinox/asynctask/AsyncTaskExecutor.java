// Stand-in for the mini-app/H5 container framework's AsyncTaskExecutor (com.alipay.mobile.quinox.asynctask): TODO
package com.alipay.mobile.quinox.asynctask;

public class AsyncTaskExecutor {
    public static Object getInstance() { return null; }
}
