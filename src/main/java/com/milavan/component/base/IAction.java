package com.milavan.component.base;

/**
 * The result of an asynchronous request: a value, or an error code and message.
 */
public interface IAction<T> {
    void onSuccess(T t);

    void onFail(String error, String msg);
}
