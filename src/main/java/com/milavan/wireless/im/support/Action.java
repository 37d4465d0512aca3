package com.milavan.wireless.im.support;

/**
 * Callback that receives one value.
 */
public interface Action<T> {
    void done(T value);
}
