package com.milavan.wireless.im.module.upload;

/**
 * Where an uploaded file can be fetched.
 */
public class UploadResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
