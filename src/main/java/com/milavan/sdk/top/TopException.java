package com.milavan.sdk.top;

import com.milavan.sdk.top.model.TopError;

/**
 * A failed open-platform API call: the API name and the error it answered.
 */
public class TopException extends RuntimeException {

    public final String api;
    public final TopError topError;

    public TopException(String api, TopError topError) {
        super(api + ": " + topError);
        this.api = api;
        this.topError = topError;
    }
}
