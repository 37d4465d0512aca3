package com.milavan.sdk.common.base;

import java.util.TreeMap;

/** The parameters of an open-platform API call (CPJsonObjectRequest), sorted by name. */
public class ParamMap extends TreeMap<String, String> {

    public void setMethod(String method) {
        put("method", method);
    }
}
