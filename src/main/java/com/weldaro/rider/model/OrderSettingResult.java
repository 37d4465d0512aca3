/*
 * Order settings response: an orderCelling count, a pattern string and a dispatch-after-leave
 * flag.
 */
package com.weldaro.rider.model;

public class OrderSettingResult {

    public int orderCelling;
    public String orderPattern;
    public boolean dispatchAfterLeave;
}
