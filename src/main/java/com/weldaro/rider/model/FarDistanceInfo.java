package com.weldaro.rider.model;

import java.io.Serializable;

public class FarDistanceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public DistanceReason distanceReason;
    public int destinationLat;
    public int destinationLng;
    public int destinationType;
    public double locationLat;
    public double locationLng;
    public int operateType;
    public int orderType;
    public String selectReasonId;
    public String selectReasonText;
    public String picUrl;
    public int considerDis;
    public int selectedReasonType;
    public String channel;
}
