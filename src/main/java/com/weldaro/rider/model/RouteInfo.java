package com.weldaro.rider.model;

import java.io.Serializable;

public class RouteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isPlanPot;
    public int planNumber;
    public int dispatchMode;
    public int lat;
    public int lng;
    public boolean isSelected;
    public int type;
    public String lineColor;
    public int platformId;
    public String address;
    public String name;
}
