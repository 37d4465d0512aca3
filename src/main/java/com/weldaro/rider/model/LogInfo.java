/*
 * Three strings, cityId, riderName and orderId, grouped as one serializable record.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cityId;
    public String riderName;
    public String orderId;
}
