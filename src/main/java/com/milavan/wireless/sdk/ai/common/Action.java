package com.milavan.wireless.sdk.ai.common;

/**
 * Result callback of the AI sdk's providers.
 */
public interface Action<T> {
    void call(T t);
}
