package com.milavan.wireless.im.support;

/**
 * Maps one value to another.
 */
public interface Func<F, T> {
    T map(F from);
}
