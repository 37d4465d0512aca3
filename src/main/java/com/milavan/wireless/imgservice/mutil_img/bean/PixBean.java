package com.milavan.wireless.imgservice.mutil_img.bean;

/**
 * A picture size choice: its label and pixel size.
 */
public class PixBean {

    private String name;
    private int width;
    private int height;

    public PixBean(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
