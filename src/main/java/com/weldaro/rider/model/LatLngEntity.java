/*
 * Point with int latitude and longitude; the unit or scale is not recorded here.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LatLngEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int lat;
    public int lng;
}
