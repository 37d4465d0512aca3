package com.milavan.wireless.im.support;

/**
 * Hands out a value on each call, so callers always get the current instance.
 */
public interface Supplier<T> {
    T get();
}
