package com.milavan.sdk.config.center;

/**
 * One entry of the config center: found by handle name and key; its value (often a JSON text) is
 * carried in page_url.
 */
public class ConfigModel {

    private String handle_name;
    private String key;
    private String page_url;

    public String getHandle_name() {
        return handle_name;
    }

    public void setHandle_name(String handle_name) {
        this.handle_name = handle_name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
