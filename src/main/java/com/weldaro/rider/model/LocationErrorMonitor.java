/*
 * Pairs an errorCode with a locationClientType, both int and 0 until set.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LocationErrorMonitor implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errorCode;
    public int locationClientType;
}
