package com.milavan.weex.sdk.model;

/** One button of an action sheet: the id the page gets back when it is tapped, and its title. */
public class CNWXButtonConfig {
    private String id;
    private String title;

    public CNWXButtonConfig() {
    }

    public CNWXButtonConfig(int id, String title) {
        this.id = String.valueOf(id);
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
