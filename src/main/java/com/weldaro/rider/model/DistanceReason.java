package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class DistanceReason implements Serializable {
    private static final long serialVersionUID = 1L;

    public String forbiddenTime;
    public String deductedMoney;
    public int forgotCount;
    public int platformId;
    public List<DistanceReasonItem> distanceReason;
}
