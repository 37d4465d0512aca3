/*
 * One location fix with coordinates, quality figures and error details kept together in a single
 * serializable record.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LocationEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
    public String address;
    /**
     * altitude, bearing and speed are strings while accuracy is a float, so numeric use of the
     * first three needs parsing and a null check.
     */
    public String altitude;
    public float accuracy;
    public String bearing;
    public String speed;
    public int locationType;
    public String city;
    public String cityCode;
    public int providerType;
    public long timestamp;
    public int errorCode;
    public boolean isGpsLoc;
    public String adCode;
    public String errorInfo;
    public int jumpPoint;
}
