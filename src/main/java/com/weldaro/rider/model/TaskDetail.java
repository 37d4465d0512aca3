/*
 * Serializable task entry: platform name and id, transporterId, contract begin, end and date kept
 * as strings, taskName, a needCheckIn flag and an int contractMode.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TaskDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String platformName;
    public String platformId;
    public String transporterId;
    public String contractBeginTime;
    public String contractEndTime;
    public String taskName;
    public boolean needCheckIn;
    public String contractDate;
    public int contractMode;
}
