package com.milavan.sdk.top.model;

/**
 * The whole answer of an open-platform API call, with the model it parsed to.
 */
public class TopData<T> {
    public T modelData;
}
