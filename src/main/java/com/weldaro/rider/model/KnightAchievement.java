/*
 * Groups time and attendance figures with a KnightOrdersNum and a KnightExceptionOrder, both also
 * Serializable so the whole tree serializes together.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class KnightAchievement implements Serializable {
    private static final long serialVersionUID = 1L;

    public String entryDate;
    public int todayOnlineTime;
    public String onlineBaseTime;
    public String monthlyAverageOnlineTime;
    public double scheduleDdays;
    public double attendanceDays;
    /**
     * Both nested records are null until assigned, so read them only after a null check.
     */
    public KnightOrdersNum orderNum;
    public KnightExceptionOrder info;
}
