package com.weldaro.phone.android.mobilesdk.common_rpc;

/**
 * Receives the outcome of one API call: the typed result, or the error code with its message
 * and detail; args are the arguments the call was started with.
 */
public interface ApiListener<T> {

    void onRpcFinish(T result, Object... args);

    void onRpcException(int errorCode, String errorMsg, String detail, Object... args);
}
