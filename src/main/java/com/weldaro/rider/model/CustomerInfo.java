package com.weldaro.rider.model;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String phone;
    public String riderId;
    public String cityId;
    public int count;
}
