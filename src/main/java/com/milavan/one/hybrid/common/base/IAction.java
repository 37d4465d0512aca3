package com.milavan.one.hybrid.common.base;

/**
 * Hands one value back to whoever started a piece of work; the return value tells whether the
 * receiver took it.
 */
public interface IAction<T> {
    boolean action(T t);
}
