/*
 * Serializable call record holding displayIntent, int callStatus and duration values, and
 * ringDuration kept as a String.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SmartCallRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String displayIntent;
    public int callStatus;
    public int duration;
    public String ringDuration;
}
