/*
 * A single String, overDistanceId; SopInfo holds one of these as its overDistance field.
 */
package com.weldaro.rider.model.request.sign;

public class OverDistance {
    public String overDistanceId;//超出距离异常原因
}
