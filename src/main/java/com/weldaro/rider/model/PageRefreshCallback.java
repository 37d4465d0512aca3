/*
 * Callback type extending AbsCallback that adds a PageRefreshData payload.
 */
package com.weldaro.rider.model;

public class PageRefreshCallback<T> extends AbsCallback {
    public PageRefreshData data;

}
