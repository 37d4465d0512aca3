/*
 * Generic result callback: a value on success, or a code and message.
 */
package com.milavan.wireless.android.sdk.ossupload;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailed(String code, String message);
}
