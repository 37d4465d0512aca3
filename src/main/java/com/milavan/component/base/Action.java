package com.milavan.component.base;

/**
 * A callback that takes one value.
 */
public interface Action<T> {
    void onAction(T t);
}
