package com.milavan.sdk.common;

/** A screen's view, bound to its presenter. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
