/*
 * Holds an order's shop and customer coordinates as ints, along with platform id, order id, order
 * type and group id.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DistanceItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int shopLat;
    public int shopLng;

    public int platformId;
    public String id;
    public int orderType;
    public String groupId;
    public int customerLat;
    public int customerLng;
}
