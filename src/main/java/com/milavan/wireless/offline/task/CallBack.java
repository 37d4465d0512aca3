/*
 * Reports an outcome, success with a result or failure with code and message.
 */
package com.milavan.wireless.offline.task;

public interface CallBack<T, P> {
    public void onSuccess(T t);
    public void onFailed(P p, String errorCode, String errorMsg);
}
