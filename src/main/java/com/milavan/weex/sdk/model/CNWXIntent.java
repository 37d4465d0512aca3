package com.milavan.weex.sdk.model;

import java.util.Map;

/** A page to open as a Weex page hands it over: its url and the data for it. */
public class CNWXIntent {
    public String url;
    public Map data;
}
