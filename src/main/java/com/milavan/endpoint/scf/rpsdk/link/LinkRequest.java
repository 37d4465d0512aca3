package com.milavan.endpoint.scf.rpsdk.link;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the link gateway: the API name and its parameters.
 */
public class LinkRequest {
    private final String api;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public LinkRequest(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public LinkRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
