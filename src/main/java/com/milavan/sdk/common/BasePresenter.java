package com.milavan.sdk.common;

/** A screen's presenter; start() loads what the view shows. */
public interface BasePresenter {
    void start();
}
