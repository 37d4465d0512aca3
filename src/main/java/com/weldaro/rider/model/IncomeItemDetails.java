package com.weldaro.rider.model;

import java.io.Serializable;

public class IncomeItemDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    public String CREATOR;
    public String name;
    public String income;
}
