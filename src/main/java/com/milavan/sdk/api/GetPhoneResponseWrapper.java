package com.milavan.sdk.api;

/** The phone API's model data: the answer sits under "data". */
public class GetPhoneResponseWrapper {
    public GetPhoneResponse data;
}
