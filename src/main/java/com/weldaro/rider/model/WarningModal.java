/*
 * Holds a warning message, its type code and a longitude/latitude position.
 */
package com.weldaro.rider.model;

public class WarningModal {

    public String message;
    public int type;
    public double lng;
    public double lat;
}
