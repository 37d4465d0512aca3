/*
 * Holds a start time and an end time, both kept as plain text strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class InviteShowInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String startTime;
    public String endTime;
}
