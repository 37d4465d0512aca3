package com.weldaro.rider.base;

/**
 * A presenter that starts its work in subscribe() and releases it in unSubscribe().
 */
public interface BasePresenter {

    void subscribe();

    void unSubscribe();
}
