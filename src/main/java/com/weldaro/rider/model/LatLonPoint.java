/*
 * Point with latitude and longitude as double values, 0.0 until assigned.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LatLonPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    public double latitude;
    public double longitude;
}
