/*
 * Banner data: type, task type, a count, long expire and order times, BannerExtra details, a
 * message, and a forward type and page.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CangPeiBannerResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bannerType;
    public String taskType;
    public int count;
    public long expireTime;
    public long orderTime;
    public BannerExtra extra;
    public String message;
    public String forwardType;
    public String page;
}
