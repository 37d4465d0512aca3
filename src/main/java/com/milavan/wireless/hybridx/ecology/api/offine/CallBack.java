package com.milavan.wireless.hybridx.ecology.api.offine;

/**
 * Result of an offline task: onSuccess with the task's result, or onFailed with the task data
 * (may be null) and an error code/message.
 */
public interface CallBack<T, P> {
    void onSuccess(T t);

    void onFailed(P p, String errorCode, String errorMsg);
}
