/*
 * One notice with an id, title, image URL, link URL and an int type.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ForceReadNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageUrl;
    public String url;
    public String id;
    public String title;
    public int type;
}
