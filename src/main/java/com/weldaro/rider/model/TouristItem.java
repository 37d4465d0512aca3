package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class TouristItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String address;
    public List<String> orders;
    public String tag;
}
