package com.milavan.wireless.hybridx.framework.he;

/**
 * Result callback of the service facades.
 */
public interface CallBack<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
