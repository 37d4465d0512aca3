/*
 * Serializable result holding an int identityType plus a warehouseId and a warehouseName.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SorterResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int identityType;
    public String warehouseId;
    public String warehouseName;
}
