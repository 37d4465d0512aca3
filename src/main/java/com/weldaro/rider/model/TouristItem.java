/*
 * Serializable display item with a name, address, tag and an orders array. The constructor stores
 * the array reference as given, without copying it.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TouristItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String address;
    public String[] orders;
    public String tag;

    public TouristItem(String name, String address, String tag, String[] orders) {
        this.name = name;
        this.address = address;
        this.tag = tag;
        this.orders = orders;
    }
}
