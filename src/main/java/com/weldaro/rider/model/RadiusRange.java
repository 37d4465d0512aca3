package com.weldaro.rider.model;

import java.io.Serializable;

public class RadiusRange implements Serializable {
    private static final long serialVersionUID = 1L;

    public double defaultRadius;
    public double min;
    public double max;
    public double step;
}
