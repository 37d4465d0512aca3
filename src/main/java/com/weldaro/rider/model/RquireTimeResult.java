/*
 * An int isBeforeRequireTm flag, a message string and a float price.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RquireTimeResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public int isBeforeRequireTm;
    public String message;
    public float price;
}
