package com.milavan.sdk.user.api;

/** A courier SDK gateway call sent as a form POST. */
public abstract class ApiPostParam<T> extends ApiBaseParam<T> {
}
