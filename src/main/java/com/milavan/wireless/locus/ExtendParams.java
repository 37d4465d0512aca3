package com.milavan.wireless.locus;

import java.util.HashMap;
import java.util.Map;

/** Extra key/value pairs sent with every location the track uploads. */
public class ExtendParams {
    private final Map<String, String> params = new HashMap<>();

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
