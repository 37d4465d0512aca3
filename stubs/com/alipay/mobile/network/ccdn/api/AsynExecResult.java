// Stand-in for the CCDN package service's AsynExecResult (com.alipay.mobile.network.ccdn.api): the outcome of an asynchronous package job.
package com.alipay.mobile.network.ccdn.api;

public class AsynExecResult<T> {
    private final boolean success;
    private final T result;

    public AsynExecResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }
}
