package com.milavan.sdk.common.model;

/**
 * One-shot result callback; a null value means the work failed.
 */
public interface CNCallback<T> {
    void call(T t);
}
