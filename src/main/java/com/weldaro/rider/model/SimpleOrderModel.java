/*
 * Serializable order reference holding orderId, code, several int type and platform values, and
 * int lat and lng.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SimpleOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String code;
    public int platformId;
    public int orderType;
    public int type;
    public int lat;
    public int lng;
}
