/*
 * Outcome of one gateway request: the result, or an error code and message.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.request;

public interface INetworkResultListener<T> {

    void onSuccess(T result);

    void onFail(String errorCode, String errorMsg);
}
