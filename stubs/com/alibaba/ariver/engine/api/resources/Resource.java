// Stand-in for the mini-app container (Ariver)'s Resource (com.alibaba.ariver.engine.api.resources): a loaded package resource (URL, bytes, headers).
package com.alibaba.ariver.engine.api.resources;

import java.util.HashMap;
import java.util.Map;

public class Resource {
    private final String url;
    private byte[] bytes;
    private final Map<String, String> headers = new HashMap<>();

    public Resource(String url, byte[] bytes) {
        this.url = url;
        this.bytes = bytes;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
