/** Stand-in for the picture picker's LocalMedia (com.milavan.gallery.entity): one picked or previewed picture. */
package com.milavan.gallery.entity;

public class LocalMedia {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
