package com.weldaro.rider.model;

import java.io.Serializable;

public class CustomerSiteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String CREATOR;
    public double acustomerLat;
    public double acustomerLng;
}
