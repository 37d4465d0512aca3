/*
 * Holds a grab outcome: whether it was a booking, and the success popup text.
 */
package com.weldaro.rider.model;

public class GrabResult {
    public boolean isBooking;
    public String successText;   // 成功弹窗文案
}
