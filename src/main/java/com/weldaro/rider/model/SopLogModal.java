/*
 * Serializable log entry tying a ruleId and a channelId to an orderId, with an int sopType.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SopLogModal implements Serializable {
    private static final long serialVersionUID = 1L;

    public String ruleId;
    public String channelId;
    public String orderId;
    public int sopType;
}
