package com.milavan.component.base;

/**
 * A callback that takes two values.
 */
public interface Func<A, B> {
    void onFun(A a, B b);
}
