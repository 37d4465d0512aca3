package com.milavan.wireless.im.support;

/**
 * Test on one value.
 */
public interface Predicate<T> {
    boolean is(T target);
}
