package com.weldaro.rider.model;

import java.io.Serializable;

public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String areaCode;
}
