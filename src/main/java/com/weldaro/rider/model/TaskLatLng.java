/*
 * Serializable pair of double lat and lng values.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TaskLatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
}
