package com.weldaro.rider.model;

import java.io.Serializable;

public class DistanceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int platformId;
    public String id;
    public String orderType;
    public String groupId;
    public String customerLat;
    public String customerLng;
}
