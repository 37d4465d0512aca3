/*
 * Serializable shop entry holding a shopName, a shopAddr string and an int outOfRange value.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class Shop implements Serializable {
    private static final long serialVersionUID = 1L;

    public String shopAddr;
    public int outOfRange;
    public String shopName;
}
