/*
 * riderLevel is an int while its text and both point figures are strings; RiderInfo carries
 * same-named riderLevel fields.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RiderLevelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String riderLevelText;
    public String riderActivePoints;
    public String riderServicePoints;
    public int riderLevel;
}
