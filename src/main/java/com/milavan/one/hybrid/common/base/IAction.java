package com.milavan.one.hybrid.common.base;

/** A callback that receives one value. */
public interface IAction<T> {
    void action(T value);
}
