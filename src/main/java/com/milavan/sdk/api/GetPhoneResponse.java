package com.milavan.sdk.api;

/** mobileMap is a JSON object, sent as text, from each asked mobile to its number. */
public class GetPhoneResponse {
    public String mobileMap;
}
