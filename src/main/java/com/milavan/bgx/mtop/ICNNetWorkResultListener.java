package com.milavan.bgx.mtop;

/**
 * Answer of a gateway request made through CNMtopNetwork: the parsed response, or the gateway's
 * error code, message and error type.
 */
public interface ICNNetWorkResultListener<T> {
    void onSuccess(T result);

    void onFail(String errorCode, String errorMsg, String errorType);
}
