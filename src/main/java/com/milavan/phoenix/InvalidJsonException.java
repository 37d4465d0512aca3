package com.milavan.phoenix;

import org.json.JSONException;

/**
 * A route table that is not a JSON object.
 */
public class InvalidJsonException extends JSONException {

    private final String json;

    public InvalidJsonException(String json, JSONException cause) {
        super("invalid route json: " + (cause == null ? "" : cause.getMessage()));
        this.json = json;
        if (cause != null) {
            initCause(cause);
        }
    }

    public String getJson() {
        return json;
    }
}
