/*
 * Detail of one reward task: status ints, figures kept as strings, requirement text lines and a
 * TaskLatLng list.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class RewardTaskDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public int taskStatus;
    public int status;
    /**
     * joinedNum, capacity, predictedOrderNum and deposit are strings, so comparing joinedNum with
     * capacity needs parsing and a null check first.
     */
    public String joinedNum;
    public String capacity;
    public String name;
    public String date;
    public String time;
    public String predictedOrderNum;
    public String platformName;
    public String goodType;
    public String amMobile;
    public String csTel;
    public String deposit;
    public String depositLength;
    public List<String> requirement;
    public String dispatchMode;
    public String billingRule;
    public String remark;
    public List<TaskLatLng> rangeLatLngs;
}
