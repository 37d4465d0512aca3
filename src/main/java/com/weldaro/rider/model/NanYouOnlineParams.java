/*
 * Seven string parameters; numeric-looking ones such as ridernum are kept as text, so no number is
 * checked here.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class NanYouOnlineParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cityid;
    public String cityname;
    public String ridernum;
    public String version;
    public String client;
    public String spot;
    public String deaf;
}
